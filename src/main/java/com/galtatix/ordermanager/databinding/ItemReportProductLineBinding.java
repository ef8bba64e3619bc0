/*
 * Binds one product line row in the product-sales report: name, SKU, quantity, unit price and line
 * total, under a LinearLayout root. inflate reads item_report_product_line and calls bind, which
 * finds all five text views by id and throws naming the first missing one. Callers set the texts;
 * the binding does no arithmetic between quantity, unitPrice and lineTotal.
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

/** Binding for item_report_product_line, one product line inside a product-sales report card. */
public final class ItemReportProductLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lineTotal;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productSku;

  @NonNull
  public final TextView quantity;

  @NonNull
  public final TextView unitPrice;

  private ItemReportProductLineBinding(@NonNull LinearLayout rootView, @NonNull TextView lineTotal,
      @NonNull TextView productName, @NonNull TextView productSku, @NonNull TextView quantity,
      @NonNull TextView unitPrice) {
    this.rootView = rootView;
    this.lineTotal = lineTotal;
    this.productName = productName;
    this.productSku = productSku;
    this.quantity = quantity;
    this.unitPrice = unitPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportProductLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportProductLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params at inflation. The optional addView then attaches the row,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_report_product_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportProductLineBinding bind(@NonNull View rootView) {
    // Each lookup first records its id here. If quantity is absent, lineTotal, productName and
    // productSku were already found, the error names quantity, and unitPrice is never searched.
    int id;
    missingId: {
      id = R.id.lineTotal;
      TextView lineTotal = ViewBindings.findChildViewById(rootView, id);
      if (lineTotal == null) {
        break missingId;
      }

      id = R.id.productName;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.productSku;
      TextView productSku = ViewBindings.findChildViewById(rootView, id);
      if (productSku == null) {
        break missingId;
      }

      id = R.id.quantity;
      TextView quantity = ViewBindings.findChildViewById(rootView, id);
      if (quantity == null) {
        break missingId;
      }

      id = R.id.unitPrice;
      TextView unitPrice = ViewBindings.findChildViewById(rootView, id);
      if (unitPrice == null) {
        break missingId;
      }

      // The LinearLayout cast matches getRoot's return type. A layout with another root type fails
      // with ClassCastException.
      return new ItemReportProductLineBinding((LinearLayout) rootView, lineTotal, productName,
          productSku, quantity, unitPrice);
    }
    // This is reached only through a break, when id holds the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
