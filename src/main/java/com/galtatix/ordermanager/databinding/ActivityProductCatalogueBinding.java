/*
 * Gives typed access to the activity_product_catalogue layout: a LinearLayout root with back and
 * profile-menu buttons, a text search input, a category drop-down, a summary text, an empty-state
 * text and the product RecyclerView. inflate builds the view tree and hands its root to bind. bind
 * resolves the seven children by id in a fixed order and returns a binding only when all are
 * found. Otherwise it throws NullPointerException naming the first one missing, so fields of a
 * returned binding are never null.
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
import com.google.android.material.textfield.TextInputEditText;

/** Binding for activity_product_catalogue, the searchable product grid. */
public final class ActivityProductCatalogueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  /**
   * Typed as AutoCompleteTextView, so it offers the drop-down and adapter methods of that class
   * and not only those of a plain text field.
   */
  @NonNull
  public final AutoCompleteTextView categoryInput;

  @NonNull
  public final TextView emptyState;

  @NonNull
  public final RecyclerView productList;

  @NonNull
  public final TextView productSummary;

  @NonNull
  public final ImageButton profileMenuButton;

  @NonNull
  public final TextInputEditText searchInput;

  /**
   * Private, so bind, which null-checks each argument, is the only way to create an instance.
   */
  private ActivityProductCatalogueBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton backButton, @NonNull AutoCompleteTextView categoryInput,
      @NonNull TextView emptyState, @NonNull RecyclerView productList,
      @NonNull TextView productSummary, @NonNull ImageButton profileMenuButton,
      @NonNull TextInputEditText searchInput) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.categoryInput = categoryInput;
    this.emptyState = emptyState;
    this.productList = productList;
    this.productSummary = productSummary;
    this.profileMenuButton = profileMenuButton;
    this.searchInput = searchInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductCatalogueBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root without LayoutParams until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductCatalogueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind needs; with true
    // LayoutInflater would return the parent instead.
    View root = inflater.inflate(R.layout.activity_product_catalogue, parent, false);
    // Requires a non-null parent when true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductCatalogueBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id holding that lookup's id. Order matters for reporting:
    // with both categoryInput and searchInput absent, categoryInput is named because it is checked
    // first.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.categoryInput;
      AutoCompleteTextView categoryInput = ViewBindings.findChildViewById(rootView, id);
      if (categoryInput == null) {
        break missingId;
      }

      id = R.id.emptyState;
      TextView emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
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

      id = R.id.searchInput;
      TextInputEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise the cast throws ClassCastException.
      return new ActivityProductCatalogueBinding((LinearLayout) rootView, backButton, categoryInput,
          emptyState, productList, productSummary, profileMenuButton, searchInput);
    }
    // getResourceName converts the failing id into its resource name so the exception identifies
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
