/*
 * Wraps the bottom_sheet_challenge layout so callers get its avatar, two text views, progress bar
 * and two buttons as typed fields instead of looking them up by ID. Both inflate overloads build
 * the view tree and hand it to bind, and bind can also be called on a view inflated elsewhere.
 * bind either returns an instance with every field filled or throws, and an instance holds nothing
 * but the view references taken at construction.
 */
package com.ixnoria.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ixnoria.learn.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class BottomSheetChallengeBinding implements ViewBinding {
  /**
   * The view passed to bind is cast to LinearLayout, so the layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnSendChallenge;

  @NonNull
  public final CircleImageView ivOpponentAvatar;

  @NonNull
  public final ProgressBar progressSending;

  @NonNull
  public final TextView tvOpponentName;

  @NonNull
  public final TextView tvQuizTitle;

  /**
   * Private, so only bind creates instances, and it does so only after every lookup has succeeded.
   */
  private BottomSheetChallengeBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnSendChallenge,
      @NonNull CircleImageView ivOpponentAvatar, @NonNull ProgressBar progressSending,
      @NonNull TextView tvOpponentName, @NonNull TextView tvQuizTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSendChallenge = btnSendChallenge;
    this.ivOpponentAvatar = ivOpponentAvatar;
    this.progressSending = progressSending;
    this.tvOpponentName = tvOpponentName;
    this.tvQuizTitle = tvQuizTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetChallengeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given: the parent only lets the inflater build
    // layout params for root, and attaching is done below.
    View root = inflater.inflate(R.layout.bottom_sheet_challenge, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetChallengeBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so after a failed lookup breaks out of this block it
    // still holds the ID of the view that was not found.
    missingId: {
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_send_challenge;
      MaterialButton btnSendChallenge = ViewBindings.findChildViewById(rootView, id);
      if (btnSendChallenge == null) {
        break missingId;
      }

      id = R.id.iv_opponent_avatar;
      CircleImageView ivOpponentAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivOpponentAvatar == null) {
        break missingId;
      }

      id = R.id.progress_sending;
      ProgressBar progressSending = ViewBindings.findChildViewById(rootView, id);
      if (progressSending == null) {
        break missingId;
      }

      id = R.id.tv_opponent_name;
      TextView tvOpponentName = ViewBindings.findChildViewById(rootView, id);
      if (tvOpponentName == null) {
        break missingId;
      }

      id = R.id.tv_quiz_title;
      TextView tvQuizTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQuizTitle == null) {
        break missingId;
      }

      return new BottomSheetChallengeBinding((LinearLayout) rootView, btnCancel, btnSendChallenge,
          ivOpponentAvatar, progressSending, tvOpponentName, tvQuizTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so a layout without
    // btn_cancel produces a message ending in id/btn_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
