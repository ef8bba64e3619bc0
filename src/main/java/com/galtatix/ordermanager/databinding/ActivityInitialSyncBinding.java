/*
 * Binds the initial sync layout, rooted in a ConstraintLayout, to eighteen typed fields. These
 * cover three same-shaped category, customer and product groups plus shared title, status, count,
 * progress, logo, card and retry views. The two inflate overloads only produce the view tree and
 * hand its root to bind. bind looks up each view beneath that root in alphabetical order of the id
 * names and stops at the first absent one with a NullPointerException. Otherwise it builds the
 * binding through the private constructor, so callers can then reach every view as a field.
 */
package com.galtatix.ordermanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtatix.ordermanager.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class ActivityInitialSyncBinding implements ViewBinding {
  /**
   * Only returned through getRoot, typed as ConstraintLayout so callers can use
   * constraint-specific APIs on it without casting.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * First of three same-shaped groups, each a done TextView, a CircularProgressIndicator spinner
   * and a sync TextView, for category, then customer, then product. bind resolves the groups in
   * that order, so when views are missing from several groups the category view is the one
   * reported.
   */
  @NonNull
  public final TextView categoryDone;

  @NonNull
  public final CircularProgressIndicator categorySpinner;

  @NonNull
  public final TextView categorySyncText;

  @NonNull
  public final TextView customerDone;

  @NonNull
  public final CircularProgressIndicator customerSpinner;

  @NonNull
  public final TextView customerSyncText;

  @NonNull
  public final TextView productDone;

  @NonNull
  public final CircularProgressIndicator productSpinner;

  @NonNull
  public final TextView productSyncText;

  @NonNull
  public final MaterialButton retryButton;

  @NonNull
  public final TextView syncBusiness;

  /**
   * syncCard and syncContent are declared as LinearLayout. findChildViewById returns a generic
   * type, so if either id named another kind of view the assignment in bind would throw
   * ClassCastException rather than return null.
   */
  @NonNull
  public final LinearLayout syncCard;

  @NonNull
  public final LinearLayout syncContent;

  @NonNull
  public final TextView syncCounts;

  @NonNull
  public final ImageView syncLogo;

  @NonNull
  public final LinearProgressIndicator syncProgress;

  @NonNull
  public final TextView syncStatus;

  @NonNull
  public final TextView syncTitle;

  /**
   * Private, and only called from bind after all eighteen null checks pass, so no public field
   * ever holds null.
   */
  private ActivityInitialSyncBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView categoryDone, @NonNull CircularProgressIndicator categorySpinner,
      @NonNull TextView categorySyncText, @NonNull TextView customerDone,
      @NonNull CircularProgressIndicator customerSpinner, @NonNull TextView customerSyncText,
      @NonNull TextView productDone, @NonNull CircularProgressIndicator productSpinner,
      @NonNull TextView productSyncText, @NonNull MaterialButton retryButton,
      @NonNull TextView syncBusiness, @NonNull LinearLayout syncCard,
      @NonNull LinearLayout syncContent, @NonNull TextView syncCounts,
      @NonNull ImageView syncLogo, @NonNull LinearProgressIndicator syncProgress,
      @NonNull TextView syncStatus, @NonNull TextView syncTitle) {
    this.rootView = rootView;
    this.categoryDone = categoryDone;
    this.categorySpinner = categorySpinner;
    this.categorySyncText = categorySyncText;
    this.customerDone = customerDone;
    this.customerSpinner = customerSpinner;
    this.customerSyncText = customerSyncText;
    this.productDone = productDone;
    this.productSpinner = productSpinner;
    this.productSyncText = productSyncText;
    this.retryButton = retryButton;
    this.syncBusiness = syncBusiness;
    this.syncCard = syncCard;
    this.syncContent = syncContent;
    this.syncCounts = syncCounts;
    this.syncLogo = syncLogo;
    this.syncProgress = syncProgress;
    this.syncStatus = syncStatus;
    this.syncTitle = syncTitle;
  }

  /**
   * Returns the exact root view bind received, the view to hand to setContentView or a container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInitialSyncBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the returned root is detached and
    // carries no parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInitialSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root itself; the parent, if any, is
    // used only to build layout parameters, and attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_initial_sync, parent, false);
    // attachToParent true requires a non-null parent, since a null one throws NullPointerException
    // here before any lookup runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInitialSyncBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed check breaks out of this block with id still holding the id just searched for,
    // skipping the return and landing on the error path.
    missingId: {
      id = R.id.categoryDone;
      TextView categoryDone = ViewBindings.findChildViewById(rootView, id);
      if (categoryDone == null) {
        break missingId;
      }

      id = R.id.categorySpinner;
      CircularProgressIndicator categorySpinner = ViewBindings.findChildViewById(rootView, id);
      if (categorySpinner == null) {
        break missingId;
      }

      id = R.id.categorySyncText;
      TextView categorySyncText = ViewBindings.findChildViewById(rootView, id);
      if (categorySyncText == null) {
        break missingId;
      }

      id = R.id.customerDone;
      TextView customerDone = ViewBindings.findChildViewById(rootView, id);
      if (customerDone == null) {
        break missingId;
      }

      id = R.id.customerSpinner;
      CircularProgressIndicator customerSpinner = ViewBindings.findChildViewById(rootView, id);
      if (customerSpinner == null) {
        break missingId;
      }

      id = R.id.customerSyncText;
      TextView customerSyncText = ViewBindings.findChildViewById(rootView, id);
      if (customerSyncText == null) {
        break missingId;
      }

      id = R.id.productDone;
      TextView productDone = ViewBindings.findChildViewById(rootView, id);
      if (productDone == null) {
        break missingId;
      }

      id = R.id.productSpinner;
      CircularProgressIndicator productSpinner = ViewBindings.findChildViewById(rootView, id);
      if (productSpinner == null) {
        break missingId;
      }

      id = R.id.productSyncText;
      TextView productSyncText = ViewBindings.findChildViewById(rootView, id);
      if (productSyncText == null) {
        break missingId;
      }

      id = R.id.retryButton;
      MaterialButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.syncBusiness;
      TextView syncBusiness = ViewBindings.findChildViewById(rootView, id);
      if (syncBusiness == null) {
        break missingId;
      }

      id = R.id.syncCard;
      LinearLayout syncCard = ViewBindings.findChildViewById(rootView, id);
      if (syncCard == null) {
        break missingId;
      }

      id = R.id.syncContent;
      LinearLayout syncContent = ViewBindings.findChildViewById(rootView, id);
      if (syncContent == null) {
        break missingId;
      }

      id = R.id.syncCounts;
      TextView syncCounts = ViewBindings.findChildViewById(rootView, id);
      if (syncCounts == null) {
        break missingId;
      }

      id = R.id.syncLogo;
      ImageView syncLogo = ViewBindings.findChildViewById(rootView, id);
      if (syncLogo == null) {
        break missingId;
      }

      id = R.id.syncProgress;
      LinearProgressIndicator syncProgress = ViewBindings.findChildViewById(rootView, id);
      if (syncProgress == null) {
        break missingId;
      }

      id = R.id.syncStatus;
      TextView syncStatus = ViewBindings.findChildViewById(rootView, id);
      if (syncStatus == null) {
        break missingId;
      }

      id = R.id.syncTitle;
      TextView syncTitle = ViewBindings.findChildViewById(rootView, id);
      if (syncTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; a different root type throws
      // ClassCastException even though every child lookup succeeded.
      return new ActivityInitialSyncBinding((ConstraintLayout) rootView, categoryDone,
          categorySpinner, categorySyncText, customerDone, customerSpinner, customerSyncText,
          productDone, productSpinner, productSyncText, retryButton, syncBusiness, syncCard,
          syncContent, syncCounts, syncLogo, syncProgress, syncStatus, syncTitle);
    }
    // If syncCard and syncTitle are both missing, control breaks here at the syncCard check, so id
    // is R.id.syncCard and syncTitle is never searched for. getResourceName turns that id into a
    // package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
