/*
 * Wraps an inflated product-summary card so callers reach its four total TextViews through typed
 * fields instead of repeated lookups. Callers either use inflate, which builds
 * R.layout.item_report_product_summary and hands the root to bind, or call bind directly on an
 * already inflated view. Both paths end in the private constructor, which bind reaches only when
 * every child exists, so no field is ever null.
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

public final class ItemReportProductSummaryBinding implements ViewBinding {
  /**
   * Root card returned by getRoot; it is the view passed to bind, cast rather than looked up by
   * ID.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView grandTotal;

  @NonNull
  public final TextView totalLines;

  @NonNull
  public final TextView totalOrders;

  @NonNull
  public final TextView totalUnits;

  private ItemReportProductSummaryBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView grandTotal, @NonNull TextView totalLines, @NonNull TextView totalOrders,
      @NonNull TextView totalUnits) {
    this.rootView = rootView;
    this.grandTotal = grandTotal;
    this.totalLines = totalLines;
    this.totalOrders = totalOrders;
    this.totalUnits = totalUnits;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Short form with no parent, so the inflated view gets no parent layout params and is not
   * attached anywhere.
   */
  @NonNull
  public static ItemReportProductSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportProductSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that parent only supplies layout params; attaching happens
    // separately below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_report_product_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportProductSummaryBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.grandTotal;
      TextView grandTotal = ViewBindings.findChildViewById(rootView, id);
      if (grandTotal == null) {
        break missingId;
      }

      id = R.id.totalLines;
      TextView totalLines = ViewBindings.findChildViewById(rootView, id);
      if (totalLines == null) {
        break missingId;
      }

      id = R.id.totalOrders;
      TextView totalOrders = ViewBindings.findChildViewById(rootView, id);
      if (totalOrders == null) {
        break missingId;
      }

      id = R.id.totalUnits;
      TextView totalUnits = ViewBindings.findChildViewById(rootView, id);
      if (totalUnits == null) {
        break missingId;
      }

      // Reached only once all four lookups succeed; a root that is not a MaterialCardView throws
      // ClassCastException here rather than the missing-ID exception.
      return new ItemReportProductSummaryBinding((MaterialCardView) rootView, grandTotal,
          totalLines, totalOrders, totalUnits);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
