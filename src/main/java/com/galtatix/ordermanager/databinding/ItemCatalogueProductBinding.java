/*
 * Gives typed access to the item_catalogue_product layout: a MaterialCardView root holding a
 * product image and texts for name, price, SKU and commission. inflate builds one card and passes
 * its root to bind; bind finds the five children by id in a fixed order. It returns a binding only
 * when all five are present, otherwise it throws NullPointerException naming the first missing id.
 * A returned binding therefore never holds a null field.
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
import com.google.android.material.imageview.ShapeableImageView;

/** Binding for item_catalogue_product, one card of the catalogue grid. */
public final class ItemCatalogueProductBinding implements ViewBinding {
  /**
   * The card itself, returned by getRoot; holding it as MaterialCardView lets callers use card
   * methods without casting.
   */
  @NonNull
  private final MaterialCardView rootView;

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
   * Private; bind is the only caller, after each view has passed its null check.
   */
  private ItemCatalogueProductBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView productCommission, @NonNull ShapeableImageView productImage,
      @NonNull TextView productName, @NonNull TextView productPrice, @NonNull TextView productSku) {
    this.rootView = rootView;
    this.productCommission = productCommission;
    this.productImage = productImage;
    this.productName = productName;
    this.productPrice = productPrice;
    this.productSku = productSku;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCatalogueProductBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the card's width and height attributes yield no LayoutParams; inside a
    // RecyclerView, pass the list as parent with attachToParent false, because RecyclerView
    // attaches item views itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCatalogueProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the card root, not the parent, is returned and handed to bind.
    View root = inflater.inflate(R.layout.item_catalogue_product, parent, false);
    // True requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCatalogueProductBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still holding that view's id. Because of this order, a
    // card missing both productImage and productSku reports productImage.
    missingId: {
      id = R.id.productCommission;
      TextView productCommission = ViewBindings.findChildViewById(rootView, id);
      if (productCommission == null) {
        break missingId;
      }

      id = R.id.productImage;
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

      // Throws ClassCastException unless the root passed to bind is a MaterialCardView.
      return new ItemCatalogueProductBinding((MaterialCardView) rootView, productCommission,
          productImage, productName, productPrice, productSku);
    }
    // The resource name of the failing id goes into the message so it identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
