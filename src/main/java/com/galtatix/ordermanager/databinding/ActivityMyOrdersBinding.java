/*
 * Gives typed access to the activity_my_orders layout: a LinearLayout root with back and
 * profile-menu buttons, an order count, an empty-state text and a RecyclerView for the orders.
 * inflate builds the view tree and passes its root to bind. bind finds each child by id and
 * returns a binding only when all five are present; otherwise it throws NullPointerException
 * naming the first missing id.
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

/** Binding for activity_my_orders, the list of local orders. */
public final class ActivityMyOrdersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView emptyState;

  @NonNull
  public final TextView orderCount;

  @NonNull
  public final RecyclerView orderList;

  @NonNull
  public final ImageButton profileMenuButton;

  /**
   * Private; bind is the only caller, after every view has passed its null check.
   */
  private ActivityMyOrdersBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
      @NonNull TextView emptyState, @NonNull TextView orderCount, @NonNull RecyclerView orderList,
      @NonNull ImageButton profileMenuButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.emptyState = emptyState;
    this.orderCount = orderCount;
    this.orderList = orderList;
    this.profileMenuButton = profileMenuButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes produce no LayoutParams until the root is added
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for building LayoutParams; attaching happens through addView below,
    // so the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_my_orders, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyOrdersBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup either yields a view or breaks to the throw with id set to the missing one.
    // backButton is checked first, so a layout lacking both backButton and orderList reports
    // backButton.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.emptyState;
      TextView emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.orderCount;
      TextView orderCount = ViewBindings.findChildViewById(rootView, id);
      if (orderCount == null) {
        break missingId;
      }

      id = R.id.orderList;
      RecyclerView orderList = ViewBindings.findChildViewById(rootView, id);
      if (orderList == null) {
        break missingId;
      }

      id = R.id.profileMenuButton;
      ImageButton profileMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (profileMenuButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the root given to bind is not a LinearLayout.
      return new ActivityMyOrdersBinding((LinearLayout) rootView, backButton, emptyState,
          orderCount, orderList, profileMenuButton);
    }
    // The message uses the id's resource name so it identifies the view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
