/*
 * Holds typed references to the nine required views of the activity_customer_details layout: six
 * customer TextViews, a back button, a profile menu button and a create-order button. The layout
 * is inflated by inflate and checked by bind, which builds the instance only after every lookup
 * returns a view; otherwise a NullPointerException names the missing view's resource.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtatix.ordermanager.R;
import com.google.android.material.button.MaterialButton;

/** Binding for activity_customer_details. */
public final class ActivityCustomerDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final MaterialButton createOrderButton;

  /**
   * Views are only located and stored here; no text is set on any of them.
   */
  @NonNull
  public final TextView customerAddress;

  @NonNull
  public final TextView customerArea;

  @NonNull
  public final TextView customerContact;

  @NonNull
  public final TextView customerEmail;

  @NonNull
  public final TextView customerInitial;

  @NonNull
  public final TextView customerName;

  @NonNull
  public final ImageButton profileMenuButton;

  /**
   * Every parameter is already non-null when bind calls this, since each lookup is checked before
   * the call.
   */
  private ActivityCustomerDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton backButton, @NonNull MaterialButton createOrderButton,
      @NonNull TextView customerAddress, @NonNull TextView customerArea,
      @NonNull TextView customerContact, @NonNull TextView customerEmail,
      @NonNull TextView customerInitial, @NonNull TextView customerName,
      @NonNull ImageButton profileMenuButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.createOrderButton = createOrderButton;
    this.customerAddress = customerAddress;
    this.customerArea = customerArea;
    this.customerContact = customerContact;
    this.customerEmail = customerEmail;
    this.customerInitial = customerInitial;
    this.customerName = customerName;
    this.profileMenuButton = profileMenuButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomerDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so nothing is added to any view
    // group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomerDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The three-argument inflate is called with attachToParent false even when the caller asked to
    // attach, so root is the layout's top view and not the parent.
    View root = inflater.inflate(R.layout.activity_customer_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomerDetailsBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup, break skips the constructor call and falls through to the error path
    // with id set to that lookup's id.
    missingId: {
      // Lookups follow field order; if both createOrderButton and customerName are missing, the
      // reported id is createOrderButton.
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.createOrderButton;
      MaterialButton createOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (createOrderButton == null) {
        break missingId;
      }

      id = R.id.customerAddress;
      TextView customerAddress = ViewBindings.findChildViewById(rootView, id);
      if (customerAddress == null) {
        break missingId;
      }

      id = R.id.customerArea;
      TextView customerArea = ViewBindings.findChildViewById(rootView, id);
      if (customerArea == null) {
        break missingId;
      }

      id = R.id.customerContact;
      TextView customerContact = ViewBindings.findChildViewById(rootView, id);
      if (customerContact == null) {
        break missingId;
      }

      id = R.id.customerEmail;
      TextView customerEmail = ViewBindings.findChildViewById(rootView, id);
      if (customerEmail == null) {
        break missingId;
      }

      id = R.id.customerInitial;
      TextView customerInitial = ViewBindings.findChildViewById(rootView, id);
      if (customerInitial == null) {
        break missingId;
      }

      id = R.id.customerName;
      TextView customerName = ViewBindings.findChildViewById(rootView, id);
      if (customerName == null) {
        break missingId;
      }

      id = R.id.profileMenuButton;
      ImageButton profileMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (profileMenuButton == null) {
        break missingId;
      }

      // Casting to LinearLayout assumes the layout's root element is one; a different root throws
      // ClassCastException.
      return new ActivityCustomerDetailsBinding((LinearLayout) rootView, backButton,
          createOrderButton, customerAddress, customerArea, customerContact, customerEmail,
          customerInitial, customerName, profileMenuButton);
    }
    // The name comes from the view's resources, so the message shows the id's resource name, not
    // its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
