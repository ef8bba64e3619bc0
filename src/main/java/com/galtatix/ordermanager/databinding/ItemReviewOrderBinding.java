/*
 * Gives typed access to the four TextViews of one review-order card: line total, product name, SKU
 * and quantity with price. inflate builds R.layout.item_review_order, optionally adds it to a
 * parent and passes its root to bind. bind finds each child by ID and calls the private
 * constructor only after all are found, so a binding never holds a null view.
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

public final class ItemReviewOrderBinding implements ViewBinding {
  /**
   * Same object as the view given to bind, exposed as a MaterialCardView by getRoot.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView lineTotal;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productSku;

  @NonNull
  public final TextView quantityPrice;

  private ItemReviewOrderBinding(@NonNull MaterialCardView rootView, @NonNull TextView lineTotal,
      @NonNull TextView productName, @NonNull TextView productSku,
      @NonNull TextView quantityPrice) {
    this.rootView = rootView;
    this.lineTotal = lineTotal;
    this.productName = productName;
    this.productSku = productSku;
    this.quantityPrice = quantityPrice;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReviewOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReviewOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the parent's layout params but does not add the
    // view, so the attachToParent flag alone decides whether parent.addView runs.
    View root = inflater.inflate(R.layout.item_review_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReviewOrderBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    // The lookup order lineTotal, productName, productSku, quantityPrice decides which ID gets
    // reported. If productName and productSku are both absent, id still holds productName when the
    // break happens, so only that name appears in the exception.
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

      id = R.id.quantityPrice;
      TextView quantityPrice = ViewBindings.findChildViewById(rootView, id);
      if (quantityPrice == null) {
        break missingId;
      }

      return new ItemReviewOrderBinding((MaterialCardView) rootView, lineTotal, productName,
          productSku, quantityPrice);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message; the
    // failure is raised as a NullPointerException, so code that handles layout mismatches must
    // catch that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
