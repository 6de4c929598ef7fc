/*
 * Binds the friends list layout to typed fields: seven buttons for back, invite, search and four
 * tabs, a search field, a content frame, an empty-state card and two lists. Either inflate
 * overload builds R.layout.activity_friends_list and passes the root to bind. bind looks up twelve
 * IDs in a fixed order and stops at the first one that returns null, throwing with that ID's
 * resource name. An instance exists only once every view was found, and its fields never change
 * after that.
 */
package com.ixnoria.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnoria.learn.R;

public final class ActivityFriendsListBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot; bind casts the incoming view to LinearLayout, so the
   * layout root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnInviteDownload;

  @NonNull
  public final Button btnSearchUsers;

  @NonNull
  public final Button btnTabFriends;

  @NonNull
  public final Button btnTabRequests;

  @NonNull
  public final Button btnTabSent;

  @NonNull
  public final Button btnTabUsers;

  @NonNull
  public final FrameLayout contentFrame;

  /**
   * Uses the same empty_state ID that the feed layout binds as a LinearLayout, but here the lookup
   * result is assigned to CardView, so a view of another type under that ID would throw
   * ClassCastException in bind.
   */
  @NonNull
  public final CardView emptyState;

  @NonNull
  public final EditText etUserSearch;

  @NonNull
  public final RecyclerView rvFriends;

  @NonNull
  public final RecyclerView rvUsers;

  /**
   * Private, and bind calls it only after all twelve lookups succeed, so no field is ever null.
   */
  private ActivityFriendsListBinding(@NonNull LinearLayout rootView, @NonNull Button btnBack,
      @NonNull Button btnInviteDownload, @NonNull Button btnSearchUsers,
      @NonNull Button btnTabFriends, @NonNull Button btnTabRequests, @NonNull Button btnTabSent,
      @NonNull Button btnTabUsers, @NonNull FrameLayout contentFrame, @NonNull CardView emptyState,
      @NonNull EditText etUserSearch, @NonNull RecyclerView rvFriends,
      @NonNull RecyclerView rvUsers) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnInviteDownload = btnInviteDownload;
    this.btnSearchUsers = btnSearchUsers;
    this.btnTabFriends = btnTabFriends;
    this.btnTabRequests = btnTabRequests;
    this.btnTabSent = btnTabSent;
    this.btnTabUsers = btnTabUsers;
    this.contentFrame = contentFrame;
    this.emptyState = emptyState;
    this.etUserSearch = etUserSearch;
    this.rvFriends = rvFriends;
    this.rvUsers = rvUsers;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the root is neither given container
   * layout params nor added anywhere.
   */
  @NonNull
  public static ActivityFriendsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFriendsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root rather than the parent;
    // when attachToParent is true it is added to parent below, which then must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_friends_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFriendsListBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error can name the first missing one.
    int id;
    // For example, if only rv_users is missing, eleven lookups succeed, the twelfth breaks out,
    // and the exception names rv_users.
    missingId: {
      id = R.id.btn_back;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_invite_download;
      Button btnInviteDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnInviteDownload == null) {
        break missingId;
      }

      id = R.id.btn_search_users;
      Button btnSearchUsers = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchUsers == null) {
        break missingId;
      }

      id = R.id.btn_tab_friends;
      Button btnTabFriends = ViewBindings.findChildViewById(rootView, id);
      if (btnTabFriends == null) {
        break missingId;
      }

      id = R.id.btn_tab_requests;
      Button btnTabRequests = ViewBindings.findChildViewById(rootView, id);
      if (btnTabRequests == null) {
        break missingId;
      }

      id = R.id.btn_tab_sent;
      Button btnTabSent = ViewBindings.findChildViewById(rootView, id);
      if (btnTabSent == null) {
        break missingId;
      }

      id = R.id.btn_tab_users;
      Button btnTabUsers = ViewBindings.findChildViewById(rootView, id);
      if (btnTabUsers == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.empty_state;
      CardView emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.et_user_search;
      EditText etUserSearch = ViewBindings.findChildViewById(rootView, id);
      if (etUserSearch == null) {
        break missingId;
      }

      id = R.id.rv_friends;
      RecyclerView rvFriends = ViewBindings.findChildViewById(rootView, id);
      if (rvFriends == null) {
        break missingId;
      }

      id = R.id.rv_users;
      RecyclerView rvUsers = ViewBindings.findChildViewById(rootView, id);
      if (rvUsers == null) {
        break missingId;
      }

      // Only reached when every lookup above found its view; the cast needs the root to be a
      // LinearLayout.
      return new ActivityFriendsListBinding((LinearLayout) rootView, btnBack, btnInviteDownload,
          btnSearchUsers, btnTabFriends, btnTabRequests, btnTabSent, btnTabUsers, contentFrame,
          emptyState, etUserSearch, rvFriends, rvUsers);
    }
    // The resource name is resolved only on this failure path, so a successful bind never calls
    // getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
