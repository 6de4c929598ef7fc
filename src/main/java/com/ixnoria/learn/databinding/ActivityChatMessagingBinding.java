/*
 * Holds typed references to the views of the activity_chat_messaging layout, whose root is a
 * CoordinatorLayout. inflate builds the layout, adds it to a parent if asked, and passes its root
 * to bind, and bind can also be called on a root inflated elsewhere. bind looks up the nine child
 * views in a fixed order and stops at the first missing one with an exception naming it, so an
 * instance exists only when all nine are present.
 */
package com.ixnoria.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.ixnoria.learn.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityChatMessagingBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. bind fills it by casting the view it was given.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton btnSend;

  @NonNull
  public final TextInputEditText etMessageInput;

  @NonNull
  public final FloatingActionButton fabChallenge;

  @NonNull
  public final LinearLayout inputContainer;

  @NonNull
  public final CircleImageView ivFriendAvatar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvMessages;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvFriendName;

  /**
   * Called only from bind once every lookup has succeeded, so each stored reference is non-null.
   */
  private ActivityChatMessagingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton btnSend, @NonNull TextInputEditText etMessageInput,
      @NonNull FloatingActionButton fabChallenge, @NonNull LinearLayout inputContainer,
      @NonNull CircleImageView ivFriendAvatar, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvMessages, @NonNull Toolbar toolbar, @NonNull TextView tvFriendName) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.etMessageInput = etMessageInput;
    this.fabChallenge = fabChallenge;
    this.inputContainer = inputContainer;
    this.ivFriendAvatar = ivFriendAvatar;
    this.progressBar = progressBar;
    this.rvMessages = rvMessages;
    this.toolbar = toolbar;
    this.tvFriendName = tvFriendName;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatMessagingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, so the returned root
    // has no parent until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatMessagingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. Attaching is done below, so bind always
    // receives the layout's own root and not the parent it was added to.
    View root = inflater.inflate(R.layout.activity_chat_messaging, parent, false);
    // A null parent with attachToParent set to true fails at addView with a NullPointerException,
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is searched only below the root. A view with a matching id but a different class fails
   * its assignment with a ClassCastException, not with the missing-view error.
   */
  @NonNull
  public static ActivityChatMessagingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, reported below.
    int id;
    missingId: {
      // Lookup order decides which view is reported. With both btn_send and toolbar absent, only
      // btn_send appears in the message.
      id = R.id.btn_send;
      ImageButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.et_message_input;
      TextInputEditText etMessageInput = ViewBindings.findChildViewById(rootView, id);
      if (etMessageInput == null) {
        break missingId;
      }

      id = R.id.fab_challenge;
      FloatingActionButton fabChallenge = ViewBindings.findChildViewById(rootView, id);
      if (fabChallenge == null) {
        break missingId;
      }

      id = R.id.input_container;
      LinearLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.iv_friend_avatar;
      CircleImageView ivFriendAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivFriendAvatar == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_messages;
      RecyclerView rvMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvMessages == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_friend_name;
      TextView tvFriendName = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendName == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout fails this cast with a ClassCastException, and only
      // after all nine lookups have succeeded.
      return new ActivityChatMessagingBinding((CoordinatorLayout) rootView, btnSend,
          etMessageInput, fabChallenge, inputContainer, ivFriendAvatar, progressBar, rvMessages,
          toolbar, tvFriendName);
    }
    // id holds the last id tried, which is the missing one. For example, if only rv_messages is
    // absent, the six lookups before it succeed and the message names rv_messages.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as an unchecked NullPointerException whose text ends with the resource name from
    // getResourceName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
