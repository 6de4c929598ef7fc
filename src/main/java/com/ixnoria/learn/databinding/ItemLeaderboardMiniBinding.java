package com.ixnoria.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnoria.learn.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A view binding class for the item_leaderboard_mini.xml layout.
 * 
 * This class provides direct references to the views in the layout,
 * eliminating the need for findViewById calls.
 */
public final class ItemLeaderboardMiniBinding implements ViewBinding {
    
    /**
     * The root is a LinearLayout holding seven required children: one CircleImageView and six
     * TextViews.
     */
    private final LinearLayout rootView;
    
    /**
     * iv_user_avatar is a CircleImageView here but a plain ImageView in ItemFeedPostBinding. The
     * field type follows each binding's own layout, not the shared ID.
     */
    public final CircleImageView ivUserAvatar;
    public final TextView tvLeague;
    public final TextView tvLevel;
    public final TextView tvPoints;
    public final TextView tvRank;
    public final TextView tvStreak;
    public final TextView tvUserName;
    
    /**
     * Six of the seven view arguments are TextViews. Swapping two of them compiles but mis-wires
     * the fields, so this order must match the field list.
     */
    private ItemLeaderboardMiniBinding(
            LinearLayout rootView,
            CircleImageView ivUserAvatar,
            TextView tvLeague,
            TextView tvLevel,
            TextView tvPoints,
            TextView tvRank,
            TextView tvStreak,
            TextView tvUserName) {
        this.rootView = rootView;
        this.ivUserAvatar = ivUserAvatar;
        this.tvLeague = tvLeague;
        this.tvLevel = tvLevel;
        this.tvPoints = tvPoints;
        this.tvRank = tvRank;
        this.tvStreak = tvStreak;
        this.tvUserName = tvUserName;
    }
    
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
    
    /**
     * Inflate the layout for this binding.
     * 
     * @param inflater LayoutInflater to use for inflation.
     * @return A new instance of ItemLeaderboardMiniBinding.
     */
    public static ItemLeaderboardMiniBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    /**
     * Inflate the layout for this binding.
     * 
     * @param inflater LayoutInflater to use for inflation.
     * @param parent Parent view that will be the parent of the inflated view.
     * @param attachToParent Whether to attach the inflated layout to the parent.
     * @return A new instance of ItemLeaderboardMiniBinding.
     */
    public static ItemLeaderboardMiniBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only provides layout params here. Attaching is handled below.
        View view = inflater.inflate(R.layout.item_leaderboard_mini, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(view);
        }
        return bind(view);
    }
    
    /**
     * Bind a view hierarchy to a new instance of ItemLeaderboardMiniBinding.
     * 
     * @param view The root view of the layout to bind.
     * @return A new instance of ItemLeaderboardMiniBinding.
     */
    public static ItemLeaderboardMiniBinding bind(@NonNull View view) {
        // Lookups run in field order. The first missing ID throws NullPointerException, and later
        // IDs are not checked.
        CircleImageView ivUserAvatar = ViewBindings.findChildViewById(view, R.id.iv_user_avatar);
        if (ivUserAvatar == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.iv_user_avatar));
        }
        
        TextView tvLeague = ViewBindings.findChildViewById(view, R.id.tv_league);
        if (tvLeague == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tv_league));
        }
        
        TextView tvLevel = ViewBindings.findChildViewById(view, R.id.tv_level);
        if (tvLevel == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tv_level));
        }
        
        TextView tvPoints = ViewBindings.findChildViewById(view, R.id.tv_points);
        if (tvPoints == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tv_points));
        }
        
        // tv_rank and tv_user_name are shared with item_leaderboard. The search is limited to this
        // root, so the two layouts do not interfere.
        TextView tvRank = ViewBindings.findChildViewById(view, R.id.tv_rank);
        if (tvRank == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tv_rank));
        }
        
        TextView tvStreak = ViewBindings.findChildViewById(view, R.id.tv_streak);
        if (tvStreak == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tv_streak));
        }
        
        TextView tvUserName = ViewBindings.findChildViewById(view, R.id.tv_user_name);
        if (tvUserName == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tv_user_name));
        }
        
        // The root is cast only after all seven children have been found. A root of the wrong type
        // throws ClassCastException.
        return new ItemLeaderboardMiniBinding(
                (LinearLayout) view,
                ivUserAvatar,
                tvLeague,
                tvLevel,
                tvPoints,
                tvRank,
                tvStreak,
                tvUserName);
    }
}
