/*
 * Binds the activity_review_order layout to 19 typed view fields for the order review screen:
 * totals and counts, notes and expected-delivery inputs, the item list, and the submit, edit and
 * cancel buttons. Either inflate overload inflates the layout and passes its root to bind. bind
 * finds each id in ascending order of id name and builds the binding through the private
 * constructor only when every lookup succeeds. A missing id ends binding with a
 * NullPointerException naming the first absent view, so a partly filled binding is never returned.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtatix.ordermanager.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityReviewOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final LinearLayout bottomActionBar;

  @NonNull
  public final TextView businessContext;

  @NonNull
  public final MaterialButton cancelOrderButton;

  @NonNull
  public final TextView customerName;

  @NonNull
  public final MaterialButton editOrderButton;

  /**
   * expectedDeliveryInput and expectedDeliveryLayout are separate references. Text is read and
   * written on the TextInputEditText, while hint and error methods belong to the TextInputLayout.
   */
  @NonNull
  public final TextInputEditText expectedDeliveryInput;

  @NonNull
  public final TextInputLayout expectedDeliveryLayout;

  @NonNull
  public final TextView grandTotal;

  @NonNull
  public final TextView itemCount;

  @NonNull
  public final TextInputEditText notesInput;

  @NonNull
  public final RecyclerView orderItems;

  @NonNull
  public final ImageButton profileMenuButton;

  @NonNull
  public final TextView resellerCommission;

  /**
   * This NestedScrollView reference gives callers scrolling methods such as smoothScrollTo and
   * scrollTo.
   */
  @NonNull
  public final NestedScrollView reviewScroll;

  /**
   * This TextView is separate from grandTotal, so writing to one does not update the other; a
   * caller showing the total in both places must set both.
   */
  @NonNull
  public final TextView stickyGrandTotal;

  @NonNull
  public final MaterialButton submitOrderButton;

  @NonNull
  public final TextView subtotal;

  @NonNull
  public final TextView syncState;

  /**
   * Private, so only bind constructs instances, and only with views it has already found; the
   * final public fields are therefore never null.
   */
  private ActivityReviewOrderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton backButton, @NonNull LinearLayout bottomActionBar,
      @NonNull TextView businessContext, @NonNull MaterialButton cancelOrderButton,
      @NonNull TextView customerName, @NonNull MaterialButton editOrderButton,
      @NonNull TextInputEditText expectedDeliveryInput,
      @NonNull TextInputLayout expectedDeliveryLayout, @NonNull TextView grandTotal,
      @NonNull TextView itemCount, @NonNull TextInputEditText notesInput,
      @NonNull RecyclerView orderItems, @NonNull ImageButton profileMenuButton,
      @NonNull TextView resellerCommission, @NonNull NestedScrollView reviewScroll,
      @NonNull TextView stickyGrandTotal, @NonNull MaterialButton submitOrderButton,
      @NonNull TextView subtotal, @NonNull TextView syncState) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bottomActionBar = bottomActionBar;
    this.businessContext = businessContext;
    this.cancelOrderButton = cancelOrderButton;
    this.customerName = customerName;
    this.editOrderButton = editOrderButton;
    this.expectedDeliveryInput = expectedDeliveryInput;
    this.expectedDeliveryLayout = expectedDeliveryLayout;
    this.grandTotal = grandTotal;
    this.itemCount = itemCount;
    this.notesInput = notesInput;
    this.orderItems = orderItems;
    this.profileMenuButton = profileMenuButton;
    this.resellerCommission = resellerCommission;
    this.reviewScroll = reviewScroll;
    this.stickyGrandTotal = stickyGrandTotal;
    this.submitOrderButton = submitOrderButton;
    this.subtotal = subtotal;
    this.syncState = syncState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReviewOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument overload with no parent and no attaching, so the root gets
    // no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReviewOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, lets the inflater build layout params for the root. attachToParent true
    // needs a non-null parent because addView is called on it. Attaching here rather than through
    // the inflater matters because inflating with attachToRoot true returns the parent, and bind
    // must receive the layout's own root.
    View root = inflater.inflate(R.layout.activity_review_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReviewOrderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before the lookup, so a break leaves it naming the view that failed. For
    // example, if backButton, bottomActionBar and businessContext are found but cancelOrderButton
    // is not, id is R.id.cancelOrderButton and the remaining fifteen views are never searched.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottomActionBar;
      LinearLayout bottomActionBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionBar == null) {
        break missingId;
      }

      id = R.id.businessContext;
      TextView businessContext = ViewBindings.findChildViewById(rootView, id);
      if (businessContext == null) {
        break missingId;
      }

      id = R.id.cancelOrderButton;
      MaterialButton cancelOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelOrderButton == null) {
        break missingId;
      }

      id = R.id.customerName;
      TextView customerName = ViewBindings.findChildViewById(rootView, id);
      if (customerName == null) {
        break missingId;
      }

      id = R.id.editOrderButton;
      MaterialButton editOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (editOrderButton == null) {
        break missingId;
      }

      id = R.id.expectedDeliveryInput;
      TextInputEditText expectedDeliveryInput = ViewBindings.findChildViewById(rootView, id);
      if (expectedDeliveryInput == null) {
        break missingId;
      }

      id = R.id.expectedDeliveryLayout;
      TextInputLayout expectedDeliveryLayout = ViewBindings.findChildViewById(rootView, id);
      if (expectedDeliveryLayout == null) {
        break missingId;
      }

      id = R.id.grandTotal;
      TextView grandTotal = ViewBindings.findChildViewById(rootView, id);
      if (grandTotal == null) {
        break missingId;
      }

      id = R.id.itemCount;
      TextView itemCount = ViewBindings.findChildViewById(rootView, id);
      if (itemCount == null) {
        break missingId;
      }

      id = R.id.notesInput;
      TextInputEditText notesInput = ViewBindings.findChildViewById(rootView, id);
      if (notesInput == null) {
        break missingId;
      }

      id = R.id.orderItems;
      RecyclerView orderItems = ViewBindings.findChildViewById(rootView, id);
      if (orderItems == null) {
        break missingId;
      }

      id = R.id.profileMenuButton;
      ImageButton profileMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (profileMenuButton == null) {
        break missingId;
      }

      id = R.id.resellerCommission;
      TextView resellerCommission = ViewBindings.findChildViewById(rootView, id);
      if (resellerCommission == null) {
        break missingId;
      }

      id = R.id.reviewScroll;
      NestedScrollView reviewScroll = ViewBindings.findChildViewById(rootView, id);
      if (reviewScroll == null) {
        break missingId;
      }

      id = R.id.stickyGrandTotal;
      TextView stickyGrandTotal = ViewBindings.findChildViewById(rootView, id);
      if (stickyGrandTotal == null) {
        break missingId;
      }

      id = R.id.submitOrderButton;
      MaterialButton submitOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (submitOrderButton == null) {
        break missingId;
      }

      id = R.id.subtotal;
      TextView subtotal = ViewBindings.findChildViewById(rootView, id);
      if (subtotal == null) {
        break missingId;
      }

      id = R.id.syncState;
      TextView syncState = ViewBindings.findChildViewById(rootView, id);
      if (syncState == null) {
        break missingId;
      }

      // Reached only when all 19 lookups succeed; the cast assumes the layout root is a
      // LinearLayout and would throw ClassCastException otherwise.
      return new ActivityReviewOrderBinding((LinearLayout) rootView, backButton, bottomActionBar,
          businessContext, cancelOrderButton, customerName, editOrderButton, expectedDeliveryInput,
          expectedDeliveryLayout, grandTotal, itemCount, notesInput, orderItems, profileMenuButton,
          resellerCommission, reviewScroll, stickyGrandTotal, submitOrderButton, subtotal,
          syncState);
    }
    // getResourceName turns the stored id into its package:type/entry name, so the example above
    // produces a message ending in id/cancelOrderButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
