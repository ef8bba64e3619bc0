/*
 * Binds the join-business layout, rooted in a LinearLayout, to sixteen typed views. They are three
 * text inputs with their TextInputLayout wrappers, four MaterialButtons, an ImageButton, two
 * LinearLayout step containers, a ProgressBar and two TextViews. Both inflate overloads inflate
 * the same layout without letting the inflater attach it and then delegate to bind. bind checks
 * every id in alphabetical order of the id names and returns a fully populated binding only when
 * all of them resolve. Otherwise it throws a NullPointerException carrying the resource name of
 * the first id it could not find.
 */
package com.galtatix.ordermanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtatix.ordermanager.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityJoinBusinessBinding implements ViewBinding {
  /**
   * Private and only reachable through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final MaterialButton changeDetailsButton;

  /**
   * codeInput, mobileInput and usernameInput are each paired with a TextInputLayout of the same
   * prefix; input and wrapper are separate fields and separate lookups, so both ids must exist for
   * bind to succeed.
   */
  @NonNull
  public final TextInputEditText codeInput;

  @NonNull
  public final TextInputLayout codeLayout;

  @NonNull
  public final MaterialButton continueButton;

  /**
   * detailsStep and verificationStep are both required: a missing step container fails bind
   * exactly as a missing button would.
   */
  @NonNull
  public final LinearLayout detailsStep;

  @NonNull
  public final ProgressBar joinProgress;

  @NonNull
  public final TextInputEditText mobileInput;

  @NonNull
  public final TextInputLayout mobileLayout;

  @NonNull
  public final MaterialButton resendButton;

  @NonNull
  public final TextView resultMessage;

  @NonNull
  public final TextInputEditText usernameInput;

  @NonNull
  public final TextInputLayout usernameLayout;

  @NonNull
  public final TextView verificationExplanation;

  @NonNull
  public final LinearLayout verificationStep;

  @NonNull
  public final MaterialButton verifyButton;

  /**
   * Private so every instance comes from bind, which passes only views that passed their null
   * check; all public fields are therefore non-null.
   */
  private ActivityJoinBusinessBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton backButton, @NonNull MaterialButton changeDetailsButton,
      @NonNull TextInputEditText codeInput, @NonNull TextInputLayout codeLayout,
      @NonNull MaterialButton continueButton, @NonNull LinearLayout detailsStep,
      @NonNull ProgressBar joinProgress, @NonNull TextInputEditText mobileInput,
      @NonNull TextInputLayout mobileLayout, @NonNull MaterialButton resendButton,
      @NonNull TextView resultMessage, @NonNull TextInputEditText usernameInput,
      @NonNull TextInputLayout usernameLayout, @NonNull TextView verificationExplanation,
      @NonNull LinearLayout verificationStep, @NonNull MaterialButton verifyButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.changeDetailsButton = changeDetailsButton;
    this.codeInput = codeInput;
    this.codeLayout = codeLayout;
    this.continueButton = continueButton;
    this.detailsStep = detailsStep;
    this.joinProgress = joinProgress;
    this.mobileInput = mobileInput;
    this.mobileLayout = mobileLayout;
    this.resendButton = resendButton;
    this.resultMessage = resultMessage;
    this.usernameInput = usernameInput;
    this.usernameLayout = usernameLayout;
    this.verificationExplanation = verificationExplanation;
    this.verificationStep = verificationStep;
    this.verifyButton = verifyButton;
  }

  /**
   * Returns the same root object bind received; nothing else is wrapped around it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJoinBusinessBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment, leaving the root detached without
    // parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJoinBusinessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the returned view is the layout root, never the parent;
    // the optional parent only shapes layout parameters.
    View root = inflater.inflate(R.layout.activity_join_business, parent, false);
    // With attachToParent true the parent must be non-null, otherwise this call throws
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJoinBusinessBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Every lookup sets id first, so a break from any check leaves id naming the view that was not
    // found.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.changeDetailsButton;
      MaterialButton changeDetailsButton = ViewBindings.findChildViewById(rootView, id);
      if (changeDetailsButton == null) {
        break missingId;
      }

      id = R.id.codeInput;
      TextInputEditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.codeLayout;
      TextInputLayout codeLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeLayout == null) {
        break missingId;
      }

      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.detailsStep;
      LinearLayout detailsStep = ViewBindings.findChildViewById(rootView, id);
      if (detailsStep == null) {
        break missingId;
      }

      id = R.id.joinProgress;
      ProgressBar joinProgress = ViewBindings.findChildViewById(rootView, id);
      if (joinProgress == null) {
        break missingId;
      }

      id = R.id.mobileInput;
      TextInputEditText mobileInput = ViewBindings.findChildViewById(rootView, id);
      if (mobileInput == null) {
        break missingId;
      }

      id = R.id.mobileLayout;
      TextInputLayout mobileLayout = ViewBindings.findChildViewById(rootView, id);
      if (mobileLayout == null) {
        break missingId;
      }

      id = R.id.resendButton;
      MaterialButton resendButton = ViewBindings.findChildViewById(rootView, id);
      if (resendButton == null) {
        break missingId;
      }

      id = R.id.resultMessage;
      TextView resultMessage = ViewBindings.findChildViewById(rootView, id);
      if (resultMessage == null) {
        break missingId;
      }

      id = R.id.usernameInput;
      TextInputEditText usernameInput = ViewBindings.findChildViewById(rootView, id);
      if (usernameInput == null) {
        break missingId;
      }

      id = R.id.usernameLayout;
      TextInputLayout usernameLayout = ViewBindings.findChildViewById(rootView, id);
      if (usernameLayout == null) {
        break missingId;
      }

      id = R.id.verificationExplanation;
      TextView verificationExplanation = ViewBindings.findChildViewById(rootView, id);
      if (verificationExplanation == null) {
        break missingId;
      }

      id = R.id.verificationStep;
      LinearLayout verificationStep = ViewBindings.findChildViewById(rootView, id);
      if (verificationStep == null) {
        break missingId;
      }

      id = R.id.verifyButton;
      MaterialButton verifyButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyButton == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException after all sixteen lookups succeed.
      return new ActivityJoinBusinessBinding((LinearLayout) rootView, backButton,
          changeDetailsButton, codeInput, codeLayout, continueButton, detailsStep, joinProgress,
          mobileInput, mobileLayout, resendButton, resultMessage, usernameInput, usernameLayout,
          verificationExplanation, verificationStep, verifyButton);
    }
    // If usernameLayout and verifyButton are both absent, id holds R.id.usernameLayout here
    // because its check comes first and verifyButton is never searched for. getResourceName gives
    // the package:id/entry name placed in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
