/*
 * Wraps a public-group list row on a CardView root, binding its join button and the TextViews for
 * emoji, name, member count and pin indicator. Both inflate overloads reach bind, which looks up
 * the five children in declaration order and builds the binding. A missing child stops
 * construction with an exception naming that id, so a returned binding always holds all five
 * views.
 */
package com.ixnoria.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ixnoria.learn.R;

public final class ItemPublicGroupBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton btnJoin;

  @NonNull
  public final TextView tvGroupEmoji;

  @NonNull
  public final TextView tvGroupName;

  @NonNull
  public final TextView tvMemberCount;

  @NonNull
  public final TextView tvPinIndicator;

  private ItemPublicGroupBinding(@NonNull CardView rootView, @NonNull MaterialButton btnJoin,
      @NonNull TextView tvGroupEmoji, @NonNull TextView tvGroupName,
      @NonNull TextView tvMemberCount, @NonNull TextView tvPinIndicator) {
    this.rootView = rootView;
    this.btnJoin = btnJoin;
    this.tvGroupEmoji = tvGroupEmoji;
    this.tvGroupName = tvGroupName;
    this.tvMemberCount = tvMemberCount;
    this.tvPinIndicator = tvPinIndicator;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPublicGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPublicGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_public_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPublicGroupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The five checks run in this fixed order and stop at the first absent id; if both
    // tv_group_name and tv_pin_indicator are missing, only tv_group_name is reported, and the next
    // one appears only once that is present.
    missingId: {
      id = R.id.btn_join;
      MaterialButton btnJoin = ViewBindings.findChildViewById(rootView, id);
      if (btnJoin == null) {
        break missingId;
      }

      id = R.id.tv_group_emoji;
      TextView tvGroupEmoji = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupEmoji == null) {
        break missingId;
      }

      id = R.id.tv_group_name;
      TextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupName == null) {
        break missingId;
      }

      id = R.id.tv_member_count;
      TextView tvMemberCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberCount == null) {
        break missingId;
      }

      id = R.id.tv_pin_indicator;
      TextView tvPinIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvPinIndicator == null) {
        break missingId;
      }

      return new ItemPublicGroupBinding((CardView) rootView, btnJoin, tvGroupEmoji, tvGroupName,
          tvMemberCount, tvPinIndicator);
    }
    // Turns the last numeric id tried into its full resource name, in package:type/entry form, for
    // the exception message; the exception type is NullPointerException even though nothing was
    // dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
