/*
 * Holds typed references to the seven required views of the activity_customers layout: a
 * RecyclerView list, a search TextInputEditText, two TextViews, two image buttons and a create
 * button. inflate creates the tree and bind locates each view by id, returning an instance only
 * when all seven exist and otherwise throwing a NullPointerException with the first missing view's
 * resource name.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/** Binding for activity_customers, the searchable customer list. */
public final class ActivityCustomersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final MaterialButton createCustomerButton;

  /**
   * Only located here; no adapter or layout manager is set on the list by this class.
   */
  @NonNull
  public final RecyclerView customerList;

  @NonNull
  public final TextView customerSummary;

  @NonNull
  public final TextView emptyState;

  @NonNull
  public final ImageButton profileMenuButton;

  @NonNull
  public final TextInputEditText searchInput;

  /**
   * Private: the only caller is bind, after all seven lookups have succeeded.
   */
  private ActivityCustomersBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
      @NonNull MaterialButton createCustomerButton, @NonNull RecyclerView customerList,
      @NonNull TextView customerSummary, @NonNull TextView emptyState,
      @NonNull ImageButton profileMenuButton, @NonNull TextInputEditText searchInput) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.createCustomerButton = createCustomerButton;
    this.customerList = customerList;
    this.customerSummary = customerSummary;
    this.emptyState = emptyState;
    this.profileMenuButton = profileMenuButton;
    this.searchInput = searchInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true the root is added to parent afterwards, which
    // throws if parent is null.
    View root = inflater.inflate(R.layout.activity_customers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomersBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block is the single failure route; id keeps the id of the lookup that
    // returned null.
    missingId: {
      id = R.id.backButton;
      // findChildViewById looks among the root's descendants, so views nested at any depth are
      // found, but not the root itself.
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.createCustomerButton;
      MaterialButton createCustomerButton = ViewBindings.findChildViewById(rootView, id);
      if (createCustomerButton == null) {
        break missingId;
      }

      id = R.id.customerList;
      RecyclerView customerList = ViewBindings.findChildViewById(rootView, id);
      if (customerList == null) {
        break missingId;
      }

      id = R.id.customerSummary;
      TextView customerSummary = ViewBindings.findChildViewById(rootView, id);
      if (customerSummary == null) {
        break missingId;
      }

      id = R.id.emptyState;
      TextView emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.profileMenuButton;
      ImageButton profileMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (profileMenuButton == null) {
        break missingId;
      }

      // Last lookup, so a missing searchInput is reported only when every other view was present.
      id = R.id.searchInput;
      TextInputEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      // The LinearLayout cast requires that type for the layout's root element; any other root
      // type raises ClassCastException.
      return new ActivityCustomersBinding((LinearLayout) rootView, backButton, createCustomerButton,
          customerList, customerSummary, emptyState, profileMenuButton, searchInput);
    }
    // Resolves the failed numeric id to its resource name, e.g. one ending in id/searchInput when
    // that view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
