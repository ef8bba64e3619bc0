/*
 * Binds the authenticated-account popup: a LinearLayout holding four account TextViews and six
 * menu rows, each row bound in turn through ViewAccountMenuItemBinding. bind walks the IDs in a
 * fixed order. For each menu row it first finds the row's container here, then delegates to
 * ViewAccountMenuItemBinding.bind to resolve that row's icon and text. The private constructor
 * runs only after all ten lookups and six nested binds succeed, so every field is non-null.
 * inflate builds R.layout.popup_authenticated_account and routes through the same bind.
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

public final class PopupAuthenticatedAccountBinding implements ViewBinding {
  /**
   * Root layout; the same object is also exposed through the accountPopupRoot field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountAvatar;

  @NonNull
  public final TextView accountBusiness;

  @NonNull
  public final TextView accountName;

  /**
   * Not looked up by ID: bind assigns the root view itself here, so this field and getRoot()
   * return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout accountPopupRoot;

  @NonNull
  public final TextView accountUsername;

  /**
   * Each menu field is a nested binding whose getRoot() is the row view found under its own ID,
   * with menuItemIcon and menuItemText inside it.
   */
  @NonNull
  public final ViewAccountMenuItemBinding menuAbout;

  @NonNull
  public final ViewAccountMenuItemBinding menuHelp;

  @NonNull
  public final ViewAccountMenuItemBinding menuLogout;

  @NonNull
  public final ViewAccountMenuItemBinding menuPassword;

  @NonNull
  public final ViewAccountMenuItemBinding menuProfile;

  @NonNull
  public final ViewAccountMenuItemBinding menuSync;

  private PopupAuthenticatedAccountBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accountAvatar, @NonNull TextView accountBusiness,
      @NonNull TextView accountName, @NonNull LinearLayout accountPopupRoot,
      @NonNull TextView accountUsername, @NonNull ViewAccountMenuItemBinding menuAbout,
      @NonNull ViewAccountMenuItemBinding menuHelp, @NonNull ViewAccountMenuItemBinding menuLogout,
      @NonNull ViewAccountMenuItemBinding menuPassword,
      @NonNull ViewAccountMenuItemBinding menuProfile, @NonNull ViewAccountMenuItemBinding menuSync) {
    this.rootView = rootView;
    this.accountAvatar = accountAvatar;
    this.accountBusiness = accountBusiness;
    this.accountName = accountName;
    this.accountPopupRoot = accountPopupRoot;
    this.accountUsername = accountUsername;
    this.menuAbout = menuAbout;
    this.menuHelp = menuHelp;
    this.menuLogout = menuLogout;
    this.menuPassword = menuPassword;
    this.menuProfile = menuProfile;
    this.menuSync = menuSync;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAuthenticatedAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAuthenticatedAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only contributes layout params; the view is added
    // below only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_authenticated_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAuthenticatedAccountBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.accountAvatar;
      TextView accountAvatar = ViewBindings.findChildViewById(rootView, id);
      if (accountAvatar == null) {
        break missingId;
      }

      id = R.id.accountBusiness;
      TextView accountBusiness = ViewBindings.findChildViewById(rootView, id);
      if (accountBusiness == null) {
        break missingId;
      }

      id = R.id.accountName;
      TextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      // The root cast happens partway through the lookups, so a root that is not a LinearLayout
      // throws ClassCastException here even if a later child such as accountUsername is also
      // missing.
      LinearLayout accountPopupRoot = (LinearLayout) rootView;

      id = R.id.accountUsername;
      TextView accountUsername = ViewBindings.findChildViewById(rootView, id);
      if (accountUsername == null) {
        break missingId;
      }

      id = R.id.menuAbout;
      // Fetched as a plain View because only the row container is needed at this level; its
      // children are checked by the nested bind in the next step.
      View menuAbout = ViewBindings.findChildViewById(rootView, id);
      if (menuAbout == null) {
        break missingId;
      }
      // If this row lacks its icon or text, the nested bind throws with menuItemIcon or
      // menuItemText as the reported ID rather than menuAbout, and the remaining rows are never
      // looked up.
      ViewAccountMenuItemBinding binding_menuAbout = ViewAccountMenuItemBinding.bind(menuAbout);

      id = R.id.menuHelp;
      View menuHelp = ViewBindings.findChildViewById(rootView, id);
      if (menuHelp == null) {
        break missingId;
      }
      ViewAccountMenuItemBinding binding_menuHelp = ViewAccountMenuItemBinding.bind(menuHelp);

      id = R.id.menuLogout;
      View menuLogout = ViewBindings.findChildViewById(rootView, id);
      if (menuLogout == null) {
        break missingId;
      }
      ViewAccountMenuItemBinding binding_menuLogout = ViewAccountMenuItemBinding.bind(menuLogout);

      id = R.id.menuPassword;
      View menuPassword = ViewBindings.findChildViewById(rootView, id);
      if (menuPassword == null) {
        break missingId;
      }
      ViewAccountMenuItemBinding binding_menuPassword = ViewAccountMenuItemBinding.bind(menuPassword);

      id = R.id.menuProfile;
      View menuProfile = ViewBindings.findChildViewById(rootView, id);
      if (menuProfile == null) {
        break missingId;
      }
      ViewAccountMenuItemBinding binding_menuProfile = ViewAccountMenuItemBinding.bind(menuProfile);

      id = R.id.menuSync;
      View menuSync = ViewBindings.findChildViewById(rootView, id);
      if (menuSync == null) {
        break missingId;
      }
      ViewAccountMenuItemBinding binding_menuSync = ViewAccountMenuItemBinding.bind(menuSync);

      return new PopupAuthenticatedAccountBinding((LinearLayout) rootView, accountAvatar,
          accountBusiness, accountName, accountPopupRoot, accountUsername, binding_menuAbout,
          binding_menuHelp, binding_menuLogout, binding_menuPassword, binding_menuProfile,
          binding_menuSync);
    }
    // id holds the last lookup attempted. For example, if accountAvatar through menuHelp were all
    // found and menuLogout was not, menuLogout is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
