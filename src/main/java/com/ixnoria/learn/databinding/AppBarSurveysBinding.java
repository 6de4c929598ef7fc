/*
 * Binds the app bar layout R.layout.app_bar_surveys under a CoordinatorLayout root, with five
 * ExtendedFloatingActionButtons, a FrameLayout and a Toolbar. Its fields and lookup IDs are the
 * same as in AppBarChatBinding, and only the inflated layout differs. inflate builds the layout
 * and passes the root to bind. bind resolves the seven IDs in order and throws, naming the first
 * ID missing.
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

/**
 * The layout must define all seven IDs used in bind, fab through toolbar, or binding it fails.
 */
public final class AppBarSurveysBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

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
   * Bound only as a FrameLayout; anything placed inside it is managed by other code.
   */
  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final Toolbar toolbar;

  private AppBarSurveysBinding(@NonNull CoordinatorLayout rootView,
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
  public static AppBarSurveysBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarSurveysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so root stays the CoordinatorLayout; the optional addView below performs
    // the attach.
    View root = inflater.inflate(R.layout.app_bar_surveys, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarSurveysBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each search, so when, for example, fab_survey is absent, the break
    // leaves R.id.fab_survey in id and the five later lookups are skipped.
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

      // Runs only if every lookup found its view; the root cast requires a CoordinatorLayout at
      // the top of the tree.
      return new AppBarSurveysBinding((CoordinatorLayout) rootView, fab, fabSurvey, fabfun, fabmenu,
          fabvote, frame, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Fails immediately with the resource name of the missing ID, so a layout lacking one of these
    // views is caught when it is bound.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
