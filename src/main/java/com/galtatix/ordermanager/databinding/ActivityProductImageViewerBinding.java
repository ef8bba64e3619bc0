/*
 * Gives typed access to the activity_product_image_viewer layout: a FrameLayout root holding a
 * close button and a RecyclerView that pages through images. inflate builds the tree and passes
 * its root to bind. bind finds both children by id and either returns a binding with both set or
 * throws NullPointerException naming the first one missing.
 */
package com.galtatix.ordermanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtatix.ordermanager.R;

/** Binding for activity_product_image_viewer, the full-screen image pager. */
public final class ActivityProductImageViewerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final RecyclerView imagePager;

  /**
   * Private, so instances come only from bind after both views are found.
   */
  private ActivityProductImageViewerBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton closeButton, @NonNull RecyclerView imagePager) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.imagePager = imagePager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductImageViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root for bind; addView attaches it when
    // requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_product_image_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductImageViewerBinding bind(@NonNull View rootView) {
    int id;
    // closeButton is checked first; if both views are absent, the message names closeButton.
    missingId: {
      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.imagePager;
      RecyclerView imagePager = ViewBindings.findChildViewById(rootView, id);
      if (imagePager == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new ActivityProductImageViewerBinding((FrameLayout) rootView, closeButton, imagePager);
    }
    // getResourceName makes the message name the missing view rather than show its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
