/*
 * Binds the activity_my_challenges layout, rooted in a LinearLayout, to two final fields: a
 * RecyclerView and a SwipeRefreshLayout. The inflate methods build the tree and call bind. bind
 * looks up recycler_challenges first and swipe_refresh second. It returns the filled object only
 * when both are present, and otherwise throws a NullPointerException that names the first missing
 * id.
 */
package com.ixnoria.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnoria.learn.R;

public final class ActivityMyChallengesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerChallenges;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private ActivityMyChallengesBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerChallenges, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.recyclerChallenges = recyclerChallenges;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyChallengesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyChallengesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent without attaching it; the branch below does the attaching and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_my_challenges, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyChallengesBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id
    // so the exception below can name it.
    int id;
    missingId: {
      // recycler_challenges is checked first, so if both ids are missing the error names
      // recycler_challenges, not swipe_refresh.
      id = R.id.recycler_challenges;
      RecyclerView recyclerChallenges = ViewBindings.findChildViewById(rootView, id);
      if (recyclerChallenges == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; a root that is not a LinearLayout fails this cast
      // with a ClassCastException.
      return new ActivityMyChallengesBinding((LinearLayout) rootView, recyclerChallenges,
          swipeRefresh);
    }
    // For example, "com.ixnoria.learn:id/swipe_refresh" when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
