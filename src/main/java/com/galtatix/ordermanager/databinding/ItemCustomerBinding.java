/*
 * Keeps the card root of a customer row and its three text views, found once, so a list can fill
 * them without further lookups. inflate builds the view tree from item_customer and passes its
 * root to bind, and bind can also be called on its own with a view that is already inflated. bind
 * builds the object only when all three children are found; otherwise it throws.
 */
package com.galtatix.ordermanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtatix.ordermanager.R;
import com.google.android.material.card.MaterialCardView;

/** Binding for item_customer, one row of the customer list. */
public final class ItemCustomerBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView customerDetail;

  @NonNull
  public final TextView customerInitial;

  @NonNull
  public final TextView customerName;

  private ItemCustomerBinding(@NonNull MaterialCardView rootView, @NonNull TextView customerDetail,
      @NonNull TextView customerInitial, @NonNull TextView customerName) {
    this.rootView = rootView;
    this.customerDetail = customerDetail;
    this.customerInitial = customerInitial;
    this.customerName = customerName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attaching later still gives the root layout params from that
    // parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomerBinding bind(@NonNull View rootView) {
    // id tracks the current lookup, so after a break it names the missing view. With
    // customerDetail present and customerInitial absent, the error names customerInitial and
    // customerName is never searched.
    int id;
    missingId: {
      id = R.id.customerDetail;
      TextView customerDetail = ViewBindings.findChildViewById(rootView, id);
      if (customerDetail == null) {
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

      return new ItemCustomerBinding((MaterialCardView) rootView, customerDetail, customerInitial,
          customerName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
