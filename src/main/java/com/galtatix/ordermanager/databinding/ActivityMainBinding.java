/*
 * Holds typed references to the views of the activity_main layout: a ScrollView root with username
 * and password inputs, a login error text, sign-in, create and join buttons, and a cached business
 * name, email and identity container. Callers get an instance from inflate, which builds the view
 * tree and passes its root to bind, or from bind on a tree that is already inflated. bind looks up
 * each child by id and either returns a binding in which every field is non-null or throws before
 * any instance exists. Code holding a binding can therefore use every field without null checks.
 */
package com.galtatix.ordermanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtatix.ordermanager.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** Binding for activity_main, the sign-in screen. */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, so the root is exposed through the ViewBinding
   * contract while the children are read from the public fields.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView cachedBusinessEmail;

  @NonNull
  public final LinearLayout cachedBusinessIdentity;

  @NonNull
  public final TextView cachedBusinessName;

  @NonNull
  public final MaterialButton createBusinessButton;

  @NonNull
  public final MaterialButton joinBusinessButton;

  @NonNull
  public final TextView loginError;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final MaterialButton signInButton;

  @NonNull
  public final TextInputEditText usernameInput;

  @NonNull
  public final TextInputLayout usernameLayout;

  /**
   * Private, so an instance can only come from bind, which has already checked every argument for
   * null.
   */
  private ActivityMainBinding(@NonNull ScrollView rootView, @NonNull TextView cachedBusinessEmail,
      @NonNull LinearLayout cachedBusinessIdentity, @NonNull TextView cachedBusinessName,
      @NonNull MaterialButton createBusinessButton, @NonNull MaterialButton joinBusinessButton,
      @NonNull TextView loginError, @NonNull TextInputEditText passwordInput,
      @NonNull TextInputLayout passwordLayout, @NonNull MaterialButton signInButton,
      @NonNull TextInputEditText usernameInput, @NonNull TextInputLayout usernameLayout) {
    this.rootView = rootView;
    this.cachedBusinessEmail = cachedBusinessEmail;
    this.cachedBusinessIdentity = cachedBusinessIdentity;
    this.cachedBusinessName = cachedBusinessName;
    this.createBusinessButton = createBusinessButton;
    this.joinBusinessButton = joinBusinessButton;
    this.loginError = loginError;
    this.passwordInput = passwordInput;
    this.passwordLayout = passwordLayout;
    this.signInButton = signInButton;
    this.usernameInput = usernameInput;
    this.usernameLayout = usernameLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflated root gets no LayoutParams from its layout attributes, so the
   * caller's container must supply them when the view is added.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because with true LayoutInflater returns the
    // parent rather than the layout's root, and bind needs that root. Passing parent still lets
    // the root's LayoutParams be built for that parent's type.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out to the throw below with id still holding the id
    // that was not found, and only a full pass reaches the return. Views are checked in this
    // order, so only the first missing one is reported; if usernameInput and usernameLayout are
    // both absent, the message names usernameInput.
    missingId: {
      id = R.id.cachedBusinessEmail;
      TextView cachedBusinessEmail = ViewBindings.findChildViewById(rootView, id);
      if (cachedBusinessEmail == null) {
        break missingId;
      }

      id = R.id.cachedBusinessIdentity;
      LinearLayout cachedBusinessIdentity = ViewBindings.findChildViewById(rootView, id);
      if (cachedBusinessIdentity == null) {
        break missingId;
      }

      id = R.id.cachedBusinessName;
      TextView cachedBusinessName = ViewBindings.findChildViewById(rootView, id);
      if (cachedBusinessName == null) {
        break missingId;
      }

      id = R.id.createBusinessButton;
      MaterialButton createBusinessButton = ViewBindings.findChildViewById(rootView, id);
      if (createBusinessButton == null) {
        break missingId;
      }

      id = R.id.joinBusinessButton;
      MaterialButton joinBusinessButton = ViewBindings.findChildViewById(rootView, id);
      if (joinBusinessButton == null) {
        break missingId;
      }

      id = R.id.loginError;
      TextView loginError = ViewBindings.findChildViewById(rootView, id);
      if (loginError == null) {
        break missingId;
      }

      id = R.id.passwordInput;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.passwordLayout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.signInButton;
      MaterialButton signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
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

      // The root must be a ScrollView; any other root type raises ClassCastException here even
      // after every child was found.
      return new ActivityMainBinding((ScrollView) rootView, cachedBusinessEmail,
          cachedBusinessIdentity, cachedBusinessName, createBusinessButton, joinBusinessButton,
          loginError, passwordInput, passwordLayout, signInButton, usernameInput, usernameLayout);
    }
    // getResourceName turns the numeric id into its full resource name so the message names the
    // view; it throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
