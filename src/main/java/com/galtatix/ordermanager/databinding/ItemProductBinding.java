/*
 * Holds the card of a product row: the image, the name, SKU, price and commission texts, the
 * quantity text and the two buttons beside it. inflate reads item_product and passes the root to
 * bind. bind resolves all eight children by id and builds the binding only if none is missing. The
 * fields are final, so a binding keeps pointing at the same views for as long as it is reused.
 */
package com.galtatix.ordermanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtatix.ordermanager.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

/** Binding for item_product, one product row with quantity buttons. */
public final class ItemProductBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton minusButton;

  @NonNull
  public final ImageButton plusButton;

  @NonNull
  public final TextView productCommission;

  @NonNull
  public final ShapeableImageView productImage;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final TextView productSku;

  /**
   * A plain TextView. The binding holds no count of its own, so the number shown is whatever the
   * caller writes here.
   */
  @NonNull
  public final TextView quantity;

  private ItemProductBinding(@NonNull MaterialCardView rootView, @NonNull ImageButton minusButton,
      @NonNull ImageButton plusButton, @NonNull TextView productCommission,
      @NonNull ShapeableImageView productImage, @NonNull TextView productName,
      @NonNull TextView productPrice, @NonNull TextView productSku, @NonNull TextView quantity) {
    this.rootView = rootView;
    this.minusButton = minusButton;
    this.plusButton = plusButton;
    this.productCommission = productCommission;
    this.productImage = productImage;
    this.productName = productName;
    this.productPrice = productPrice;
    this.productSku = productSku;
    this.quantity = quantity;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params even though attaching is left to the addView below. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductBinding bind(@NonNull View rootView) {
    // Eight lookups share this id, and on any failure the break exits with it set to that view's
    // id. With minusButton and plusButton found but productCommission missing, the error names
    // productCommission and the remaining five views are not searched.
    int id;
    missingId: {
      id = R.id.minusButton;
      ImageButton minusButton = ViewBindings.findChildViewById(rootView, id);
      if (minusButton == null) {
        break missingId;
      }

      id = R.id.plusButton;
      ImageButton plusButton = ViewBindings.findChildViewById(rootView, id);
      if (plusButton == null) {
        break missingId;
      }

      id = R.id.productCommission;
      TextView productCommission = ViewBindings.findChildViewById(rootView, id);
      if (productCommission == null) {
        break missingId;
      }

      id = R.id.productImage;
      // The assignment casts to ShapeableImageView. A plain ImageView under this id fails with
      // ClassCastException rather than reaching the missing-id path.
      ShapeableImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.productName;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.productPrice;
      TextView productPrice = ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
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

      return new ItemProductBinding((MaterialCardView) rootView, minusButton, plusButton,
          productCommission, productImage, productName, productPrice, productSku, quantity);
    }
    // getResourceName gives the package-qualified name of the id, so the thrown
    // NullPointerException points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
