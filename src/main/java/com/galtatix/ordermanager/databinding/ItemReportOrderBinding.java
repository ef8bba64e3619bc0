/*
 * Gives a report card direct access to the six text views of one order in the order-details
 * report: customer, reference, order date, expected delivery, status and total. inflate reads
 * item_report_order and defers to bind, which resolves every child by id in a fixed order before
 * building the binding. A missing child aborts the bind with a NullPointerException that names it,
 * and no partial binding is returned.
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

/** Binding for item_report_order, one order of the order-details report. */
public final class ItemReportOrderBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView customerName;

  @NonNull
  public final TextView expectedDelivery;

  @NonNull
  public final TextView orderDate;

  @NonNull
  public final TextView orderReference;

  /**
   * This field is named orderStatus, while the My Orders row uses orderState, so the two layouts
   * do not share this id.
   */
  @NonNull
  public final TextView orderStatus;

  @NonNull
  public final TextView orderTotal;

  private ItemReportOrderBinding(@NonNull MaterialCardView rootView, @NonNull TextView customerName,
      @NonNull TextView expectedDelivery, @NonNull TextView orderDate,
      @NonNull TextView orderReference, @NonNull TextView orderStatus,
      @NonNull TextView orderTotal) {
    this.rootView = rootView;
    this.customerName = customerName;
    this.expectedDelivery = expectedDelivery;
    this.orderDate = orderDate;
    this.orderReference = orderReference;
    this.orderStatus = orderStatus;
    this.orderTotal = orderTotal;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false sizes the root with the parent's layout params.
    // The separate addView attaches it only if asked, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.item_report_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportOrderBinding bind(@NonNull View rootView) {
    // id is overwritten before each search, so the break carries the failing one out. If
    // expectedDelivery is the missing view, customerName has already been found and the error
    // names expectedDelivery.
    int id;
    missingId: {
      id = R.id.customerName;
      TextView customerName = ViewBindings.findChildViewById(rootView, id);
      if (customerName == null) {
        break missingId;
      }

      id = R.id.expectedDelivery;
      TextView expectedDelivery = ViewBindings.findChildViewById(rootView, id);
      if (expectedDelivery == null) {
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

      id = R.id.orderStatus;
      TextView orderStatus = ViewBindings.findChildViewById(rootView, id);
      if (orderStatus == null) {
        break missingId;
      }

      id = R.id.orderTotal;
      TextView orderTotal = ViewBindings.findChildViewById(rootView, id);
      if (orderTotal == null) {
        break missingId;
      }

      return new ItemReportOrderBinding((MaterialCardView) rootView, customerName, expectedDelivery,
          orderDate, orderReference, orderStatus, orderTotal);
    }
    // This runs only after a break. getResourceName turns the int id into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
