/*
 * Holds typed references to the six required views of the activity_help_support layout, including
 * a MaterialCardView, three TextViews and a website button. Each inflate overload inflates the
 * layout and passes it to bind, which fetches the views by id and constructs the binding only once
 * all six are found; a missing one ends in a NullPointerException naming its resource.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtatix.ordermanager.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/** Binding for activity_help_support. */
public final class ActivityHelpSupportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  /**
   * Bound as MaterialCardView; if the layout declares a different view type for this id, the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final MaterialCardView businessCard;

  @NonNull
  public final TextView businessEmail;

  @NonNull
  public final TextView businessName;

  @NonNull
  public final TextView businessSectionTitle;

  @NonNull
  public final MaterialButton websiteLink;

  private ActivityHelpSupportBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton backButton, @NonNull MaterialCardView businessCard,
      @NonNull TextView businessEmail, @NonNull TextView businessName,
      @NonNull TextView businessSectionTitle, @NonNull MaterialButton websiteLink) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.businessCard = businessCard;
    this.businessEmail = businessEmail;
    this.businessName = businessName;
    this.businessSectionTitle = businessSectionTitle;
    this.websiteLink = websiteLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpSupportBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller gets a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; it is done manually below so bind always receives
    // the layout's own root.
    View root = inflater.inflate(R.layout.activity_help_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpSupportBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup reassigns id first, so a break leaves id pointing at the view that was not
    // found.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // Lookups run in field order, so with businessCard and websiteLink both absent the error
      // names businessCard.
      id = R.id.businessCard;
      MaterialCardView businessCard = ViewBindings.findChildViewById(rootView, id);
      if (businessCard == null) {
        break missingId;
      }

      id = R.id.businessEmail;
      TextView businessEmail = ViewBindings.findChildViewById(rootView, id);
      if (businessEmail == null) {
        break missingId;
      }

      id = R.id.businessName;
      TextView businessName = ViewBindings.findChildViewById(rootView, id);
      if (businessName == null) {
        break missingId;
      }

      id = R.id.businessSectionTitle;
      TextView businessSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (businessSectionTitle == null) {
        break missingId;
      }

      id = R.id.websiteLink;
      MaterialButton websiteLink = ViewBindings.findChildViewById(rootView, id);
      if (websiteLink == null) {
        break missingId;
      }

      // The cast requires a LinearLayout as the layout's root element.
      return new ActivityHelpSupportBinding((LinearLayout) rootView, backButton, businessCard,
          businessEmail, businessName, businessSectionTitle, websiteLink);
    }
    // Turns the numeric id into its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
