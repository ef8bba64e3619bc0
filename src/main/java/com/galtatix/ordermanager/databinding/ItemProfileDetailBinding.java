/*
 * Binds a label and value pair laid out in a LinearLayout, which is the type getRoot returns here
 * instead of a card. inflate reads item_profile_detail and hands the root to bind. bind looks up
 * detailLabel and then detailValue, and throws naming whichever is missing first.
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

/** Binding for item_profile_detail, a label and value row of My Profile. */
public final class ItemProfileDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView detailLabel;

  @NonNull
  public final TextView detailValue;

  private ItemProfileDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView detailLabel,
      @NonNull TextView detailValue) {
    this.rootView = rootView;
    this.detailLabel = detailLabel;
    this.detailValue = detailValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfileDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params during inflation. addView then attaches the root only on
    // request, and it needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_profile_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.detailLabel;
      TextView detailLabel = ViewBindings.findChildViewById(rootView, id);
      if (detailLabel == null) {
        break missingId;
      }

      id = R.id.detailValue;
      TextView detailValue = ViewBindings.findChildViewById(rootView, id);
      if (detailValue == null) {
        break missingId;
      }

      // Casting to LinearLayout means bind rejects a root of any other type with
      // ClassCastException, even when both children are found.
      return new ItemProfileDetailBinding((LinearLayout) rootView, detailLabel, detailValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
