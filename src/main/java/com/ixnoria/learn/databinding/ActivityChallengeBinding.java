/*
 * Gives typed references to the views of the challenge layout, whose root is a ScrollView. inflate
 * builds the layout and then passes it to bind, which looks up every required child by id and
 * constructs the binding only if all of them are present. If any lookup fails, bind throws naming
 * the missing resource, so a layout edit that drops or renames one of these ids fails as soon as
 * the binding is created. Callers use getRoot() as the content view and read the public fields
 * directly.
 */
package com.ixnoria.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnoria.learn.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityChallengeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSendChallenge;

  @NonNull
  public final LinearLayout friendInfoSection;

  @NonNull
  public final CircleImageView ivFriendAvatar;

  @NonNull
  public final RadioButton rbWager10;

  @NonNull
  public final RadioGroup rgWager;

  @NonNull
  public final Spinner spinnerCategory;

  @NonNull
  public final TextView tvFriendName;

  @NonNull
  public final TextView tvWalletBalance;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every field.
   */
  private ActivityChallengeBinding(@NonNull ScrollView rootView, @NonNull Button btnSendChallenge,
      @NonNull LinearLayout friendInfoSection, @NonNull CircleImageView ivFriendAvatar,
      @NonNull RadioButton rbWager10, @NonNull RadioGroup rgWager, @NonNull Spinner spinnerCategory,
      @NonNull TextView tvFriendName, @NonNull TextView tvWalletBalance) {
    this.rootView = rootView;
    this.btnSendChallenge = btnSendChallenge;
    this.friendInfoSection = friendInfoSection;
    this.ivFriendAvatar = ivFriendAvatar;
    this.rbWager10 = rbWager10;
    this.rgWager = rgWager;
    this.spinnerCategory = spinnerCategory;
    this.tvFriendName = tvFriendName;
    this.tvWalletBalance = tvWalletBalance;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChallengeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes from the XML have no parent to build
    // LayoutParams from and are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so root is always the inflated layout itself rather than
    // the parent; when a parent is given, it still supplies the LayoutParams.
    View root = inflater.inflate(R.layout.activity_challenge, parent, false);
    if (attachToParent) {
      // Attachment happens before bind, so the binding describes a view that is already in the
      // parent's hierarchy.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChallengeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any break jumps past the return to the throw below, with id still holding the lookup that
    // failed. Because the lookups run in a fixed order, the first missing view is the one
    // reported.
    missingId: {
      id = R.id.btn_send_challenge;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when no view has the id.
      Button btnSendChallenge = ViewBindings.findChildViewById(rootView, id);
      if (btnSendChallenge == null) {
        break missingId;
      }

      id = R.id.friend_info_section;
      LinearLayout friendInfoSection = ViewBindings.findChildViewById(rootView, id);
      if (friendInfoSection == null) {
        break missingId;
      }

      id = R.id.iv_friend_avatar;
      CircleImageView ivFriendAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivFriendAvatar == null) {
        break missingId;
      }

      id = R.id.rb_wager_10;
      RadioButton rbWager10 = ViewBindings.findChildViewById(rootView, id);
      if (rbWager10 == null) {
        break missingId;
      }

      id = R.id.rg_wager;
      RadioGroup rgWager = ViewBindings.findChildViewById(rootView, id);
      if (rgWager == null) {
        break missingId;
      }

      id = R.id.spinner_category;
      Spinner spinnerCategory = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCategory == null) {
        break missingId;
      }

      id = R.id.tv_friend_name;
      TextView tvFriendName = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendName == null) {
        break missingId;
      }

      id = R.id.tv_wallet_balance;
      TextView tvWalletBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvWalletBalance == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that isn't a ScrollView, such
      // as the root of a different layout.
      return new ActivityChallengeBinding((ScrollView) rootView, btnSendChallenge,
          friendInfoSection, ivFriendAvatar, rbWager10, rgWager, spinnerCategory, tvFriendName,
          tvWalletBalance);
    }
    // getResourceName gives the package:type/entry form, for example
    // com.ixnoria.learn:id/tv_wallet_balance, so the message names the view instead of a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
