/*
 * Wraps the home layout, whose root is a ScrollView, and holds direct references to eleven views
 * found beneath that root. Both inflate overloads build the view tree and pass its root to bind.
 * bind looks up every view by its R.id value in alphabetical order of the id names, and only calls
 * the private constructor once all of them were found. Any absent view ends the lookup with a
 * NullPointerException naming the first missing id, so a binding never exists with a null field.
 */
package com.galtatix.ordermanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtatix.ordermanager.R;
import com.google.android.material.card.MaterialCardView;

public final class ActivityHomeBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, whose return type narrows the ViewBinding contract
   * to ScrollView so callers need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView businessName;

  @NonNull
  public final TextView catalogCount;

  @NonNull
  public final TextView customerCount;

  @NonNull
  public final MaterialCardView customersCard;

  @NonNull
  public final TextView orderCount;

  @NonNull
  public final MaterialCardView ordersCard;

  @NonNull
  public final MaterialCardView productsCard;

  @NonNull
  public final ImageButton profileMenuButton;

  @NonNull
  public final MaterialCardView reportsCard;

  @NonNull
  public final TextView salesRepName;

  @NonNull
  public final TextView syncStatus;

  /**
   * Private so that bind is the only way to build an instance; bind reaches this call only after
   * every null check has passed, so each public field is non-null for the life of the binding.
   */
  private ActivityHomeBinding(@NonNull ScrollView rootView, @NonNull TextView businessName,
      @NonNull TextView catalogCount, @NonNull TextView customerCount,
      @NonNull MaterialCardView customersCard, @NonNull TextView orderCount,
      @NonNull MaterialCardView ordersCard, @NonNull MaterialCardView productsCard,
      @NonNull ImageButton profileMenuButton, @NonNull MaterialCardView reportsCard,
      @NonNull TextView salesRepName, @NonNull TextView syncStatus) {
    this.rootView = rootView;
    this.businessName = businessName;
    this.catalogCount = catalogCount;
    this.customerCount = customerCount;
    this.customersCard = customersCard;
    this.orderCount = orderCount;
    this.ordersCard = ordersCard;
    this.productsCard = productsCard;
    this.profileMenuButton = profileMenuButton;
    this.reportsCard = reportsCard;
    this.salesRepName = salesRepName;
    this.syncStatus = syncStatus;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false inflates the layout detached and without any
    // parent's layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the layout's own root rather than the
    // parent; a given parent only supplies layout parameters, and attaching happens explicitly
    // below.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    // attachToParent true needs a non-null parent, since a null one makes addView throw before
    // bind ever runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still set;
    // the block cannot end normally because its last statement returns.
    missingId: {
      id = R.id.businessName;
      TextView businessName = ViewBindings.findChildViewById(rootView, id);
      if (businessName == null) {
        break missingId;
      }

      id = R.id.catalogCount;
      TextView catalogCount = ViewBindings.findChildViewById(rootView, id);
      if (catalogCount == null) {
        break missingId;
      }

      id = R.id.customerCount;
      TextView customerCount = ViewBindings.findChildViewById(rootView, id);
      if (customerCount == null) {
        break missingId;
      }

      id = R.id.customersCard;
      MaterialCardView customersCard = ViewBindings.findChildViewById(rootView, id);
      if (customersCard == null) {
        break missingId;
      }

      id = R.id.orderCount;
      TextView orderCount = ViewBindings.findChildViewById(rootView, id);
      if (orderCount == null) {
        break missingId;
      }

      id = R.id.ordersCard;
      MaterialCardView ordersCard = ViewBindings.findChildViewById(rootView, id);
      if (ordersCard == null) {
        break missingId;
      }

      id = R.id.productsCard;
      MaterialCardView productsCard = ViewBindings.findChildViewById(rootView, id);
      if (productsCard == null) {
        break missingId;
      }

      id = R.id.profileMenuButton;
      ImageButton profileMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (profileMenuButton == null) {
        break missingId;
      }

      id = R.id.reportsCard;
      MaterialCardView reportsCard = ViewBindings.findChildViewById(rootView, id);
      if (reportsCard == null) {
        break missingId;
      }

      id = R.id.salesRepName;
      TextView salesRepName = ViewBindings.findChildViewById(rootView, id);
      if (salesRepName == null) {
        break missingId;
      }

      id = R.id.syncStatus;
      TextView syncStatus = ViewBindings.findChildViewById(rootView, id);
      if (syncStatus == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ScrollView; any other root type throws
      // ClassCastException here even after all eleven lookups succeed.
      return new ActivityHomeBinding((ScrollView) rootView, businessName, catalogCount,
          customerCount, customersCard, orderCount, ordersCard, productsCard, profileMenuButton,
          reportsCard, salesRepName, syncStatus);
    }
    // Reached only through a break, so id is the first missing id in lookup order: if salesRepName
    // and syncStatus are both absent, the message names salesRepName because it is checked first.
    // getResourceName yields a name of the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
