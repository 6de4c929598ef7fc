/*
 * Gives typed references to the views of the challenge results layout, whose root is a ScrollView:
 * three MaterialButtons, two circular avatar images and seven text views. Both inflate overloads
 * end in bind, which finds each required child by id in a fixed order. If one is missing, bind
 * stops at the first such lookup and throws a NullPointerException naming the resource. The
 * constructor is reached only after every lookup has succeeded, so each public field is non-null
 * for as long as the binding exists. Callers set text and click listeners through these fields and
 * use getRoot() as the screen's content view.
 */
package com.ixnoria.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ixnoria.learn.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityChallengeResultsBinding implements ViewBinding {
  /**
   * Private so that outside code reaches the root only through getRoot, which returns it as a
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnBackToHome;

  @NonNull
  public final MaterialButton btnShareToFeed;

  @NonNull
  public final MaterialButton btnViewChallenges;

  @NonNull
  public final CircleImageView ivOpponentAvatar;

  @NonNull
  public final CircleImageView ivYourAvatar;

  @NonNull
  public final TextView tvChallengeTitle;

  @NonNull
  public final TextView tvCoinsWon;

  @NonNull
  public final TextView tvOpponentName;

  @NonNull
  public final TextView tvOpponentScore;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final TextView tvResultMessage;

  @NonNull
  public final TextView tvYourScore;

  /**
   * Private; bind is the only caller, and it calls this only after all twelve lookups have found
   * their views.
   */
  private ActivityChallengeResultsBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnBackToHome, @NonNull MaterialButton btnShareToFeed,
      @NonNull MaterialButton btnViewChallenges, @NonNull CircleImageView ivOpponentAvatar,
      @NonNull CircleImageView ivYourAvatar, @NonNull TextView tvChallengeTitle,
      @NonNull TextView tvCoinsWon, @NonNull TextView tvOpponentName,
      @NonNull TextView tvOpponentScore, @NonNull TextView tvResult,
      @NonNull TextView tvResultMessage, @NonNull TextView tvYourScore) {
    this.rootView = rootView;
    this.btnBackToHome = btnBackToHome;
    this.btnShareToFeed = btnShareToFeed;
    this.btnViewChallenges = btnViewChallenges;
    this.ivOpponentAvatar = ivOpponentAvatar;
    this.ivYourAvatar = ivYourAvatar;
    this.tvChallengeTitle = tvChallengeTitle;
    this.tvCoinsWon = tvCoinsWon;
    this.tvOpponentName = tvOpponentName;
    this.tvOpponentScore = tvOpponentScore;
    this.tvResult = tvResult;
    this.tvResultMessage = tvResultMessage;
    this.tvYourScore = tvYourScore;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChallengeResultsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root's layout_ attributes from the XML are
    // not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChallengeResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so the result is the layout's own root; a non-null
    // parent only provides LayoutParams here.
    View root = inflater.inflate(R.layout.activity_challenge_results, parent, false);
    if (attachToParent) {
      // The view is added by hand before bind runs. This branch expects a non-null parent whenever
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChallengeResultsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each break leaves this block and falls through to the error path, with id still holding the
    // id of the lookup that just failed.
    missingId: {
      id = R.id.btn_back_to_home;
      // The lookup searches views below rootView and returns null rather than throwing when
      // nothing matches.
      MaterialButton btnBackToHome = ViewBindings.findChildViewById(rootView, id);
      if (btnBackToHome == null) {
        break missingId;
      }

      id = R.id.btn_share_to_feed;
      MaterialButton btnShareToFeed = ViewBindings.findChildViewById(rootView, id);
      if (btnShareToFeed == null) {
        break missingId;
      }

      id = R.id.btn_view_challenges;
      MaterialButton btnViewChallenges = ViewBindings.findChildViewById(rootView, id);
      if (btnViewChallenges == null) {
        break missingId;
      }

      id = R.id.iv_opponent_avatar;
      CircleImageView ivOpponentAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivOpponentAvatar == null) {
        break missingId;
      }

      id = R.id.iv_your_avatar;
      CircleImageView ivYourAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivYourAvatar == null) {
        break missingId;
      }

      id = R.id.tv_challenge_title;
      TextView tvChallengeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChallengeTitle == null) {
        break missingId;
      }

      id = R.id.tv_coins_won;
      TextView tvCoinsWon = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinsWon == null) {
        break missingId;
      }

      id = R.id.tv_opponent_name;
      TextView tvOpponentName = ViewBindings.findChildViewById(rootView, id);
      if (tvOpponentName == null) {
        break missingId;
      }

      id = R.id.tv_opponent_score;
      TextView tvOpponentScore = ViewBindings.findChildViewById(rootView, id);
      if (tvOpponentScore == null) {
        break missingId;
      }

      id = R.id.tv_result;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.tv_result_message;
      TextView tvResultMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvResultMessage == null) {
        break missingId;
      }

      id = R.id.tv_your_score;
      TextView tvYourScore = ViewBindings.findChildViewById(rootView, id);
      if (tvYourScore == null) {
        break missingId;
      }

      // Reached only when every lookup found its view. The cast requires the layout's root to be a
      // ScrollView and throws ClassCastException otherwise.
      return new ActivityChallengeResultsBinding((ScrollView) rootView, btnBackToHome,
          btnShareToFeed, btnViewChallenges, ivOpponentAvatar, ivYourAvatar, tvChallengeTitle,
          tvCoinsWon, tvOpponentName, tvOpponentScore, tvResult, tvResultMessage, tvYourScore);
    }
    // Converts the failed int id into its package:type/entry name, for example
    // com.ixnoria.learn:id/tv_coins_won.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException for a view missing from the layout, so callers of inflate or
    // bind see the failure right away instead of meeting a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
