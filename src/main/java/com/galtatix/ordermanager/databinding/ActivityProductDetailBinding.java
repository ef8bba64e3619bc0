/*
 * Gives typed access to the activity_product_detail layout: a LinearLayout root with back and
 * profile-menu buttons, a hero image, a gallery RecyclerView, and texts for the product's name,
 * category, price, commission, SKU and stock. Callers use inflate, which builds the tree and calls
 * bind, or call bind directly on an inflated root. bind looks up the ten children by id in a fixed
 * order and returns a binding only when every lookup succeeds. Otherwise it throws
 * NullPointerException naming the first missing id, so every field of a returned binding is
 * non-null.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtatix.ordermanager.R;
import com.google.android.material.imageview.ShapeableImageView;

/** Binding for activity_product_detail, one product with its image gallery. */
public final class ActivityProductDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final RecyclerView galleryList;

  /**
   * A ShapeableImageView, a Material ImageView whose shape can be set, so image loading code can
   * treat it as an ordinary ImageView.
   */
  @NonNull
  public final ShapeableImageView heroImage;

  @NonNull
  public final TextView productCategory;

  @NonNull
  public final TextView productCommission;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final TextView productSku;

  @NonNull
  public final TextView productStock;

  @NonNull
  public final ImageButton profileMenuButton;

  /**
   * Private; only bind constructs instances, after every argument has passed its null check.
   */
  private ActivityProductDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton backButton, @NonNull RecyclerView galleryList,
      @NonNull ShapeableImageView heroImage, @NonNull TextView productCategory,
      @NonNull TextView productCommission, @NonNull TextView productName,
      @NonNull TextView productPrice, @NonNull TextView productSku, @NonNull TextView productStock,
      @NonNull ImageButton profileMenuButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.galleryList = galleryList;
    this.heroImage = heroImage;
    this.productCategory = productCategory;
    this.productCommission = productCommission;
    this.productName = productName;
    this.productPrice = productPrice;
    this.productSku = productSku;
    this.productStock = productStock;
    this.profileMenuButton = profileMenuButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout attributes produce no LayoutParams until it is placed
    // in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than the parent because attachToRoot is false; attaching,
    // when asked for, is done by addView so that bind still receives that root.
    View root = inflater.inflate(R.layout.activity_product_detail, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out to the throw with id still set to that view's id. Lookups
    // follow this order, so a layout missing productPrice and productStock reports productPrice.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.galleryList;
      RecyclerView galleryList = ViewBindings.findChildViewById(rootView, id);
      if (galleryList == null) {
        break missingId;
      }

      id = R.id.heroImage;
      ShapeableImageView heroImage = ViewBindings.findChildViewById(rootView, id);
      if (heroImage == null) {
        break missingId;
      }

      id = R.id.productCategory;
      TextView productCategory = ViewBindings.findChildViewById(rootView, id);
      if (productCategory == null) {
        break missingId;
      }

      id = R.id.productCommission;
      TextView productCommission = ViewBindings.findChildViewById(rootView, id);
      if (productCommission == null) {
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

      id = R.id.productStock;
      TextView productStock = ViewBindings.findChildViewById(rootView, id);
      if (productStock == null) {
        break missingId;
      }

      id = R.id.profileMenuButton;
      ImageButton profileMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (profileMenuButton == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException otherwise.
      return new ActivityProductDetailBinding((LinearLayout) rootView, backButton, galleryList,
          heroImage, productCategory, productCommission, productName, productPrice, productSku,
          productStock, profileMenuButton);
    }
    // Only reached through a break; the resource name makes the message point at the view that was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
