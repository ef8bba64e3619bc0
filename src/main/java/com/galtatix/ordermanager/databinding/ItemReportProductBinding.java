/*
 * Binds the card of one order in the product-sales report. It holds the customer name, reference,
 * date and subtotal texts, plus a LinearLayout for the order's lines. inflate reads
 * item_report_product and passes the root to bind, which requires all five children.
 * itemsContainer is exposed as a LinearLayout, a ViewGroup, so views can be added to it.
 */
package com.galtatix.ordermanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtatix.ordermanager.R;
import com.google.android.material.card.MaterialCardView;

/** Binding for item_report_product, one order with its lines in the product-sales report. */
public final class ItemReportProductBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView customerName;

  /**
   * This field is typed LinearLayout rather than TextView. bind's assignment casts the found view,
   * so the view under this id must be a LinearLayout or a subclass.
   */
  @NonNull
  public final LinearLayout itemsContainer;

  @NonNull
  public final TextView orderDate;

  @NonNull
  public final TextView orderReference;

  @NonNull
  public final TextView orderSubtotal;

  private ItemReportProductBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView customerName, @NonNull LinearLayout itemsContainer,
      @NonNull TextView orderDate, @NonNull TextView orderReference,
      @NonNull TextView orderSubtotal) {
    this.rootView = rootView;
    this.customerName = customerName;
    this.itemsContainer = itemsContainer;
    this.orderDate = orderDate;
    this.orderReference = orderReference;
    this.orderSubtotal = orderSubtotal;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent for layout params without attaching. Attachment, if requested,
    // follows through addView and needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_report_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportProductBinding bind(@NonNull View rootView) {
    // Each search starts by setting id, so a break reports the view that failed. A missing
    // orderDate, for example, is reported after customerName and itemsContainer were found, and
    // orderReference and orderSubtotal are skipped.
    int id;
    missingId: {
      id = R.id.customerName;
      TextView customerName = ViewBindings.findChildViewById(rootView, id);
      if (customerName == null) {
        break missingId;
      }

      id = R.id.itemsContainer;
      LinearLayout itemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemsContainer == null) {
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

      id = R.id.orderSubtotal;
      TextView orderSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (orderSubtotal == null) {
        break missingId;
      }

      // The root must be a MaterialCardView. Any other type throws ClassCastException here, after
      // all five lookups have succeeded.
      return new ItemReportProductBinding((MaterialCardView) rootView, customerName, itemsContainer,
          orderDate, orderReference, orderSubtotal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
