/*
 * Maps the activity_products layout to typed view references, so the products screen can use its
 * ten named views without looking each one up itself. Either inflate overload inflates the layout
 * and passes its root to bind. bind looks up every id in ascending order of id name and calls the
 * private constructor only when all of them are found, so a built binding never holds a null
 * field. A missing view ends binding with a NullPointerException naming that id. getRoot hands
 * back the LinearLayout root for setContentView or for adding to a parent.
 */
package com.galtatix.ordermanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtatix.ordermanager.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityProductsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView cartCount;

  @NonNull
  public final TextView cartTotal;

  @NonNull
  public final AutoCompleteTextView categoryInput;

  @NonNull
  public final TextView customerName;

  @NonNull
  public final RecyclerView productList;

  @NonNull
  public final TextView productSummary;

  @NonNull
  public final ImageButton profileMenuButton;

  @NonNull
  public final MaterialButton reviewButton;

  @NonNull
  public final TextInputEditText searchInput;

  /**
   * Private, so bind is the only way to get an instance, and bind calls this only after every
   * lookup has returned a view.
   */
  private ActivityProductsBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
      @NonNull TextView cartCount, @NonNull TextView cartTotal,
      @NonNull AutoCompleteTextView categoryInput, @NonNull TextView customerName,
      @NonNull RecyclerView productList, @NonNull TextView productSummary,
      @NonNull ImageButton profileMenuButton, @NonNull MaterialButton reviewButton,
      @NonNull TextInputEditText searchInput) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.cartCount = cartCount;
    this.cartTotal = cartTotal;
    this.categoryInput = categoryInput;
    this.customerName = customerName;
    this.productList = productList;
    this.productSummary = productSummary;
    this.profileMenuButton = profileMenuButton;
    this.reviewButton = reviewButton;
    this.searchInput = searchInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container; this suits
    // setContentView, which supplies its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attachToParent false so the inflater can build the root's layout
    // params from it without adding the view. The addView below does the attaching, and it needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its id before searching, so a break out of this labelled block leaves id on
    // the first view found missing. For example, if backButton and cartCount are present but
    // cartTotal is not, id is R.id.cartTotal when the break runs, and no later views are searched.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cartCount;
      TextView cartCount = ViewBindings.findChildViewById(rootView, id);
      if (cartCount == null) {
        break missingId;
      }

      id = R.id.cartTotal;
      TextView cartTotal = ViewBindings.findChildViewById(rootView, id);
      if (cartTotal == null) {
        break missingId;
      }

      id = R.id.categoryInput;
      AutoCompleteTextView categoryInput = ViewBindings.findChildViewById(rootView, id);
      if (categoryInput == null) {
        break missingId;
      }

      id = R.id.customerName;
      TextView customerName = ViewBindings.findChildViewById(rootView, id);
      if (customerName == null) {
        break missingId;
      }

      id = R.id.productList;
      RecyclerView productList = ViewBindings.findChildViewById(rootView, id);
      if (productList == null) {
        break missingId;
      }

      id = R.id.productSummary;
      TextView productSummary = ViewBindings.findChildViewById(rootView, id);
      if (productSummary == null) {
        break missingId;
      }

      id = R.id.profileMenuButton;
      ImageButton profileMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (profileMenuButton == null) {
        break missingId;
      }

      id = R.id.reviewButton;
      MaterialButton reviewButton = ViewBindings.findChildViewById(rootView, id);
      if (reviewButton == null) {
        break missingId;
      }

      id = R.id.searchInput;
      TextInputEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      // Reached only after all ten lookups pass; the cast assumes the layout root is a
      // LinearLayout and would throw ClassCastException otherwise.
      return new ActivityProductsBinding((LinearLayout) rootView, backButton, cartCount, cartTotal,
          categoryInput, customerName, productList, productSummary, profileMenuButton, reviewButton,
          searchInput);
    }
    // getResourceName turns the stored id into its package:type/entry name, so the earlier example
    // yields a message ending in id/cartTotal.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
