/*
 * Wraps one thumbnail card of the product gallery: the card root and the single ShapeableImageView
 * inside it. inflate reads item_product_gallery_image and calls bind. bind finds the image by id
 * under the root and throws if it is absent.
 */
package com.galtatix.ordermanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtatix.ordermanager.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

/** Binding for item_product_gallery_image, one thumbnail of the product gallery. */
public final class ItemProductGalleryImageBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ShapeableImageView image;

  private ItemProductGalleryImageBinding(@NonNull MaterialCardView rootView,
      @NonNull ShapeableImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductGalleryImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductGalleryImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the card that parent's layout params.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_product_gallery_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductGalleryImageBinding bind(@NonNull View rootView) {
    // There is only one lookup, so id can only be R.id.image when the error is built.
    int id;
    missingId: {
      id = R.id.image;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The root cast requires item_product_gallery_image to have a MaterialCardView at its top.
      return new ItemProductGalleryImageBinding((MaterialCardView) rootView, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
