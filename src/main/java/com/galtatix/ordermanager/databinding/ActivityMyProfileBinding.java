/*
 * Gives typed access to the activity_my_profile layout: a back button, header texts for avatar,
 * name, username and business, and six detail rows. bind looks up each row as a plain view by its
 * id and wraps it in its own ItemProfileDetailBinding, so the row's children are reached through
 * that nested object rather than through fields here. inflate creates the tree and passes its root
 * to bind. bind either returns with every field set or throws NullPointerException naming the
 * first id it could not find.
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

/** Binding for activity_my_profile; each detail row is an included item_profile_detail. */
public final class ActivityMyProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  /**
   * A nested binding rather than a view: code reads this row's children through the object, not by
   * searching the whole screen.
   */
  @NonNull
  public final ItemProfileDetailBinding businessEmailRow;

  @NonNull
  public final ItemProfileDetailBinding businessNameRow;

  @NonNull
  public final ItemProfileDetailBinding emailRow;

  @NonNull
  public final ItemProfileDetailBinding fullNameRow;

  @NonNull
  public final TextView profileAvatar;

  @NonNull
  public final TextView profileBusiness;

  @NonNull
  public final TextView profileName;

  @NonNull
  public final TextView profileUsername;

  @NonNull
  public final ItemProfileDetailBinding roleRow;

  @NonNull
  public final ItemProfileDetailBinding usernameRow;

  /**
   * Private, so every instance comes from bind with all views and nested bindings already
   * resolved.
   */
  private ActivityMyProfileBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
      @NonNull ItemProfileDetailBinding businessEmailRow,
      @NonNull ItemProfileDetailBinding businessNameRow, @NonNull ItemProfileDetailBinding emailRow,
      @NonNull ItemProfileDetailBinding fullNameRow, @NonNull TextView profileAvatar,
      @NonNull TextView profileBusiness, @NonNull TextView profileName,
      @NonNull TextView profileUsername, @NonNull ItemProfileDetailBinding roleRow,
      @NonNull ItemProfileDetailBinding usernameRow) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.businessEmailRow = businessEmailRow;
    this.businessNameRow = businessNameRow;
    this.emailRow = emailRow;
    this.fullNameRow = fullNameRow;
    this.profileAvatar = profileAvatar;
    this.profileBusiness = profileBusiness;
    this.profileName = profileName;
    this.profileUsername = profileUsername;
    this.roleRow = roleRow;
    this.usernameRow = usernameRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no LayoutParams until the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout root rather than the parent;
    // attaching, when requested, is done by addView with a non-null parent.
    View root = inflater.inflate(R.layout.activity_my_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyProfileBinding bind(@NonNull View rootView) {
    int id;
    // Lookups and nested binds run in this order, with id updated before each one. If roleRow is
    // absent, every earlier lookup and nested bind has already run, and the exception names
    // roleRow.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.businessEmailRow;
      // Fetched as a plain View because its typed children are handled by
      // ItemProfileDetailBinding.bind, not by this class.
      View businessEmailRow = ViewBindings.findChildViewById(rootView, id);
      if (businessEmailRow == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind never receives null. Any exception it
      // raises passes straight out of this method and skips the missing-id message below.
      ItemProfileDetailBinding binding_businessEmailRow = ItemProfileDetailBinding.bind(businessEmailRow);

      id = R.id.businessNameRow;
      View businessNameRow = ViewBindings.findChildViewById(rootView, id);
      if (businessNameRow == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_businessNameRow = ItemProfileDetailBinding.bind(businessNameRow);

      id = R.id.emailRow;
      View emailRow = ViewBindings.findChildViewById(rootView, id);
      if (emailRow == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_emailRow = ItemProfileDetailBinding.bind(emailRow);

      id = R.id.fullNameRow;
      View fullNameRow = ViewBindings.findChildViewById(rootView, id);
      if (fullNameRow == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_fullNameRow = ItemProfileDetailBinding.bind(fullNameRow);

      id = R.id.profileAvatar;
      TextView profileAvatar = ViewBindings.findChildViewById(rootView, id);
      if (profileAvatar == null) {
        break missingId;
      }

      id = R.id.profileBusiness;
      TextView profileBusiness = ViewBindings.findChildViewById(rootView, id);
      if (profileBusiness == null) {
        break missingId;
      }

      id = R.id.profileName;
      TextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.profileUsername;
      TextView profileUsername = ViewBindings.findChildViewById(rootView, id);
      if (profileUsername == null) {
        break missingId;
      }

      id = R.id.roleRow;
      View roleRow = ViewBindings.findChildViewById(rootView, id);
      if (roleRow == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_roleRow = ItemProfileDetailBinding.bind(roleRow);

      id = R.id.usernameRow;
      View usernameRow = ViewBindings.findChildViewById(rootView, id);
      if (usernameRow == null) {
        break missingId;
      }
      ItemProfileDetailBinding binding_usernameRow = ItemProfileDetailBinding.bind(usernameRow);

      // The root must be a LinearLayout, or this cast throws ClassCastException after all lookups
      // succeed.
      return new ActivityMyProfileBinding((LinearLayout) rootView, backButton,
          binding_businessEmailRow, binding_businessNameRow, binding_emailRow, binding_fullNameRow,
          profileAvatar, profileBusiness, profileName, profileUsername, binding_roleRow,
          binding_usernameRow);
    }
    // Reached only through a break, when id holds the first id that returned null; getResourceName
    // turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
