/*
 * Resolves the six children of a My Orders card, five text views and the sync button, into fields,
 * so one bind serves a whole row. inflate reads item_my_order and hands the root to bind. bind
 * walks the ids in a fixed order and stops at the first one it cannot find. The root is cast to
 * MaterialCardView, so the top element of the layout must be one.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/** Binding for item_my_order, one row of My Orders. */
public final class ItemMyOrderBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView customerName;

  @NonNull
  public final TextView orderDate;

  @NonNull
  public final TextView orderReference;

  @NonNull
  public final TextView orderState;

  @NonNull
  public final TextView orderTotal;

  @NonNull
  public final MaterialButton syncNowButton;

  private ItemMyOrderBinding(@NonNull MaterialCardView rootView, @NonNull TextView customerName,
      @NonNull TextView orderDate, @NonNull TextView orderReference, @NonNull TextView orderState,
      @NonNull TextView orderTotal, @NonNull MaterialButton syncNowButton) {
    this.rootView = rootView;
    this.customerName = customerName;
    this.orderDate = orderDate;
    this.orderReference = orderReference;
    this.orderState = orderState;
    this.orderTotal = orderTotal;
    this.syncNowButton = syncNowButton;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout params.
    // The separate addView then attaches it only when asked, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.item_my_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyOrderBinding bind(@NonNull View rootView) {
    // Holds whichever id is being searched, so the labelled break leaves with the failing id. If
    // orderState is absent after customerName, orderDate and orderReference are found, the message
    // names orderState, and orderTotal and syncNowButton are not looked up.
    int id;
    missingId: {
      id = R.id.customerName;
      TextView customerName = ViewBindings.findChildViewById(rootView, id);
      if (customerName == null) {
        break missingId;
      }

      id = R.id.orderDate;
      TextView orderDate = ViewBindings.findChildViewById(rootView, id);
      if (orderDate == null) {
        break missingId;
      }

      id = R.id.orderReference;
      TextView orderReference = ViewBindings.findChildViewById(rootView, id);
      if (orderReference == null) {
        break missingId;
      }

      id = R.id.orderState;
      TextView orderState = ViewBindings.findChildViewById(rootView, id);
      if (orderState == null) {
        break missingId;
      }

      id = R.id.orderTotal;
      TextView orderTotal = ViewBindings.findChildViewById(rootView, id);
      if (orderTotal == null) {
        break missingId;
      }

      id = R.id.syncNowButton;
      // Assigning to a MaterialButton casts the found view. A view with this id of another type
      // raises ClassCastException instead of the missing-view error.
      MaterialButton syncNowButton = ViewBindings.findChildViewById(rootView, id);
      if (syncNowButton == null) {
        break missingId;
      }

      return new ItemMyOrderBinding((MaterialCardView) rootView, customerName, orderDate,
          orderReference, orderState, orderTotal, syncNowButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
