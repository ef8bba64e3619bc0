/*
 * Holds typed references to the ten required views of the activity_create_customer layout, among
 * them five TextInputEditText fields, a NestedScrollView, a save button and a status TextView.
 * inflate produces the view tree and bind resolves each view by id, so the public fields are set
 * only when every view exists. bind reports the first absent view by its resource name in a
 * NullPointerException.
 */
package com.galtatix.ordermanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtatix.ordermanager.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/** Binding for activity_create_customer, the new customer form. */
public final class ActivityCreateCustomerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText addressInput;

  @NonNull
  public final TextInputEditText areaInput;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextInputEditText contactInput;

  @NonNull
  public final TextInputEditText emailInput;

  /**
   * Found by id like the other views; the descendant search in bind reaches views at any depth,
   * including any inside this scroll view.
   */
  @NonNull
  public final NestedScrollView formScrollView;

  @NonNull
  public final TextInputEditText nameInput;

  @NonNull
  public final ImageButton profileMenuButton;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final TextView statusText;

  /**
   * Receives from bind the cast root plus the ten views in the same alphabetical order bind looks
   * them up.
   */
  private ActivityCreateCustomerBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText addressInput, @NonNull TextInputEditText areaInput,
      @NonNull ImageButton backButton, @NonNull TextInputEditText contactInput,
      @NonNull TextInputEditText emailInput, @NonNull NestedScrollView formScrollView,
      @NonNull TextInputEditText nameInput, @NonNull ImageButton profileMenuButton,
      @NonNull MaterialButton saveButton, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.addressInput = addressInput;
    this.areaInput = areaInput;
    this.backButton = backButton;
    this.contactInput = contactInput;
    this.emailInput = emailInput;
    this.formScrollView = formScrollView;
    this.nameInput = nameInput;
    this.profileMenuButton = profileMenuButton;
    this.saveButton = saveButton;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout the binding was built from, typed more narrowly than
    // ViewBinding requires.
    return rootView;
  }

  @NonNull
  public static ActivityCreateCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, layout params declared on the layout's top element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_create_customer, parent, false);
    // attachToParent true with a null parent fails at addView, so callers that attach must pass a
    // container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateCustomerBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every null check exit to one shared error path; id is reassigned
    // before each lookup so that path knows which view was missing.
    missingId: {
      id = R.id.addressInput;
      TextInputEditText addressInput = ViewBindings.findChildViewById(rootView, id);
      if (addressInput == null) {
        break missingId;
      }

      id = R.id.areaInput;
      TextInputEditText areaInput = ViewBindings.findChildViewById(rootView, id);
      if (areaInput == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.contactInput;
      TextInputEditText contactInput = ViewBindings.findChildViewById(rootView, id);
      if (contactInput == null) {
        break missingId;
      }

      id = R.id.emailInput;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.formScrollView;
      NestedScrollView formScrollView = ViewBindings.findChildViewById(rootView, id);
      if (formScrollView == null) {
        break missingId;
      }

      id = R.id.nameInput;
      TextInputEditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.profileMenuButton;
      ImageButton profileMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (profileMenuButton == null) {
        break missingId;
      }

      id = R.id.saveButton;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // Checked last, so a layout missing both nameInput and statusText is reported as missing
      // nameInput.
      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // Reaching this return means all ten lookups succeeded; the cast requires the layout root to
      // be a LinearLayout.
      return new ActivityCreateCustomerBinding((LinearLayout) rootView, addressInput, areaInput,
          backButton, contactInput, emailInput, formScrollView, nameInput, profileMenuButton,
          saveButton, statusText);
    }
    // Only reached after a break; for a layout lacking saveButton, the message names the
    // saveButton id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
