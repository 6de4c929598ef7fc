package com.ixnoria.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ixnoria.learn.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A view binding class for the item_leaderboard.xml layout.
 * 
 * This class provides direct references to the views in the layout,
 * eliminating the need for findViewById calls.
 */
public final class ItemLeaderboardBinding implements ViewBinding {
    
    /**
     * Because the root is a MaterialCardView, getRoot() returns that type directly and callers can
     * use card methods without casting.
     */
    private final MaterialCardView rootView;
    
    public final CircleImageView ivProfilePicture;
    public final TextView tvRank;
    public final TextView tvSubText;
    public final TextView tvUserName;
    public final TextView tvValue;
    
    private ItemLeaderboardBinding(
            MaterialCardView rootView,
            CircleImageView ivProfilePicture,
            TextView tvRank,
            TextView tvSubText,
            TextView tvUserName,
            TextView tvValue) {
        this.rootView = rootView;
        this.ivProfilePicture = ivProfilePicture;
        this.tvRank = tvRank;
        this.tvSubText = tvSubText;
        this.tvUserName = tvUserName;
        this.tvValue = tvValue;
    }
    
    /**
     * This narrows ViewBinding.getRoot()'s View return type to MaterialCardView.
     */
    @Override
    public MaterialCardView getRoot() {
        return rootView;
    }
    
    /**
     * Inflate the layout for this binding.
     * 
     * @param inflater LayoutInflater to use for inflation.
     * @return A new instance of ItemLeaderboardBinding.
     */
    public static ItemLeaderboardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    /**
     * Inflate the layout for this binding.
     * 
     * @param inflater LayoutInflater to use for inflation.
     * @param parent Parent view that will be the parent of the inflated view.
     * @param attachToParent Whether to attach the inflated layout to the parent.
     * @return A new instance of ItemLeaderboardBinding.
     */
    public static ItemLeaderboardBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so the parent only supplies layout params for the card.
        View view = inflater.inflate(R.layout.item_leaderboard, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(view);
        }
        return bind(view);
    }
    
    /**
     * Bind a view hierarchy to a new instance of ItemLeaderboardBinding.
     * 
     * @param view The root view of the layout to bind.
     * @return A new instance of ItemLeaderboardBinding.
     */
    public static ItemLeaderboardBinding bind(@NonNull View view) {
        // The field is typed CircleImageView. A plain ImageView under this ID throws
        // ClassCastException at this assignment instead of returning null.
        CircleImageView ivProfilePicture = ViewBindings.findChildViewById(view, R.id.iv_profile_picture);
        if (ivProfilePicture == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.iv_profile_picture));
        }
        
        TextView tvRank = ViewBindings.findChildViewById(view, R.id.tv_rank);
        if (tvRank == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tv_rank));
        }
        
        TextView tvSubText = ViewBindings.findChildViewById(view, R.id.tv_sub_text);
        if (tvSubText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tv_sub_text));
        }
        
        // tv_user_name and tv_rank also exist in item_leaderboard_mini and other layouts. Each
        // binding finds them only under its own root.
        TextView tvUserName = ViewBindings.findChildViewById(view, R.id.tv_user_name);
        if (tvUserName == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tv_user_name));
        }
        
        TextView tvValue = ViewBindings.findChildViewById(view, R.id.tv_value);
        if (tvValue == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tv_value));
        }
        
        // The root is cast last. A root that is not a MaterialCardView fails here even when all
        // five children are present.
        return new ItemLeaderboardBinding(
                (MaterialCardView) view,
                ivProfilePicture,
                tvRank,
                tvSubText,
                tvUserName,
                tvValue);
    }
}
