/*
 * Binds an app bar layout under a CoordinatorLayout root: five ExtendedFloatingActionButtons, a
 * FrameLayout and a Toolbar. inflate builds R.layout.app_bar_chat and calls bind. bind finds each
 * of the seven views by ID in a fixed order and throws NullPointerException for the first one
 * absent. All fields are final and set only by the private constructor.
 */
package com.ixnoria.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.ixnoria.learn.R;

public final class AppBarChatBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * All five buttons share one type, so each is told apart only by the ID it was found under in
   * bind.
   */
  @NonNull
  public final ExtendedFloatingActionButton fab;

  @NonNull
  public final ExtendedFloatingActionButton fabSurvey;

  @NonNull
  public final ExtendedFloatingActionButton fabfun;

  @NonNull
  public final ExtendedFloatingActionButton fabmenu;

  @NonNull
  public final ExtendedFloatingActionButton fabvote;

  /**
   * Bound only as a FrameLayout; whatever it holds is filled by other code, not by this binding.
   */
  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final Toolbar toolbar;

  private AppBarChatBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ExtendedFloatingActionButton fab, @NonNull ExtendedFloatingActionButton fabSurvey,
      @NonNull ExtendedFloatingActionButton fabfun,
      @NonNull ExtendedFloatingActionButton fabmenu,
      @NonNull ExtendedFloatingActionButton fabvote, @NonNull FrameLayout frame,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.fab = fab;
    this.fabSurvey = fabSurvey;
    this.fabfun = fabfun;
    this.fabmenu = fabmenu;
    this.fabvote = fabvote;
    this.frame = frame;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching, giving a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the returned view is the CoordinatorLayout that bind
    // casts, even when attaching is requested.
    View root = inflater.inflate(R.layout.app_bar_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarChatBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookup order is fab, fab_survey, fabfun, fabmenu, fabvote, frame, toolbar. With both
    // fabfun and frame missing, the break fires at fabfun, so only fabfun is reported.
    missingId: {
      id = R.id.fab;
      ExtendedFloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.fab_survey;
      ExtendedFloatingActionButton fabSurvey = ViewBindings.findChildViewById(rootView, id);
      if (fabSurvey == null) {
        break missingId;
      }

      id = R.id.fabfun;
      ExtendedFloatingActionButton fabfun = ViewBindings.findChildViewById(rootView, id);
      if (fabfun == null) {
        break missingId;
      }

      id = R.id.fabmenu;
      ExtendedFloatingActionButton fabmenu = ViewBindings.findChildViewById(rootView, id);
      if (fabmenu == null) {
        break missingId;
      }

      id = R.id.fabvote;
      ExtendedFloatingActionButton fabvote = ViewBindings.findChildViewById(rootView, id);
      if (fabvote == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Five arguments share the type ExtendedFloatingActionButton, so their order must follow the
      // constructor's parameters exactly; a swap would compile but bind the wrong button.
      return new AppBarChatBinding((CoordinatorLayout) rootView, fab, fabSurvey, fabfun, fabmenu,
          fabvote, frame, toolbar);
    }
    // Converts the ID to its resource name, so the message reads like "Missing required view with
    // ID: com.ixnoria.learn:id/fab".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
