/*
 * Binds the activity_create_quiz layout, whose DrawerLayout root holds a LinearLayout for
 * questions and a NavigationView. inflate creates the layout and passes its root to bind. bind
 * takes the root itself as drawerLayout, finds the other two views by id, and throws on the first
 * one that is missing.
 */
package com.ixnoria.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.ixnoria.learn.R;

public final class ActivityCreateQuizBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * The same object as the root returned by getRoot, because bind assigns the cast root to both.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout linearLayoutQuestions;

  @NonNull
  public final NavigationView navView;

  private ActivityCreateQuizBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull LinearLayout linearLayoutQuestions,
      @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.linearLayoutQuestions = linearLayoutQuestions;
    this.navView = navView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateQuizBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateQuizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind receives the layout root. A parent given here still
    // supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_create_quiz, parent, false);
    // A null parent with attachToParent set to true fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateQuizBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, reported below.
    int id;
    missingId: {
      // Cast instead of looked up, because the lookup helper searches only below the root. A root
      // that is not a DrawerLayout throws a ClassCastException here, before any id is tried.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.linearLayoutQuestions;
      LinearLayout linearLayoutQuestions = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutQuestions == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      return new ActivityCreateQuizBinding((DrawerLayout) rootView, drawerLayout,
          linearLayoutQuestions, navView);
    }
    // Only two ids can reach here. For example, if nav_view is absent, linearLayoutQuestions was
    // found and the message names nav_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
