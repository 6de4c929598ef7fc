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

/**
 * A view binding class for the item_challenge.xml layout.
 * 
 * This class provides direct references to the views in the layout,
 * eliminating the need for findViewById calls.
 */
public final class ItemChallengeBinding implements ViewBinding {
    
    /**
     * The root is a LinearLayout, and all five TextViews are required children inside it.
     */
    private final LinearLayout rootView;
    
    public final TextView tvChallengeTitle;
    public final TextView tvDate;
    public final TextView tvOpponent;
    public final TextView tvScore;
    public final TextView tvStatus;
    
    private ItemChallengeBinding(
            LinearLayout rootView,
            TextView tvChallengeTitle,
            TextView tvDate,
            TextView tvOpponent,
            TextView tvScore,
            TextView tvStatus) {
        this.rootView = rootView;
        this.tvChallengeTitle = tvChallengeTitle;
        this.tvDate = tvDate;
        this.tvOpponent = tvOpponent;
        this.tvScore = tvScore;
        this.tvStatus = tvStatus;
    }
    
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
    
    /**
     * Inflate the layout for this binding.
     * 
     * @param inflater LayoutInflater to use for inflation.
     * @return A new instance of ItemChallengeBinding.
     */
    public static ItemChallengeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    /**
     * Inflate the layout for this binding.
     * 
     * @param inflater LayoutInflater to use for inflation.
     * @param parent Parent view that will be the parent of the inflated view.
     * @param attachToParent Whether to attach the inflated layout to the parent.
     * @return A new instance of ItemChallengeBinding.
     */
    public static ItemChallengeBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so the parent only supplies layout params here. The view joins
        // the parent below, and only when attachToParent is true.
        View view = inflater.inflate(R.layout.item_challenge, parent, false);
        if (attachToParent) {
            // parent must be non-null here. Passing true with a null parent throws
            // NullPointerException.
            parent.addView(view);
        }
        return bind(view);
    }
    
    /**
     * Bind a view hierarchy to a new instance of ItemChallengeBinding.
     * 
     * @param view The root view of the layout to bind.
     * @return A new instance of ItemChallengeBinding.
     */
    public static ItemChallengeBinding bind(@NonNull View view) {
        // Lookups run in the order written. A layout missing several of these IDs reports only the
        // first one.
        TextView tvChallengeTitle = ViewBindings.findChildViewById(view, R.id.tv_challenge_title);
        if (tvChallengeTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tv_challenge_title));
        }
        
        TextView tvDate = ViewBindings.findChildViewById(view, R.id.tv_date);
        if (tvDate == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tv_date));
        }
        
        TextView tvOpponent = ViewBindings.findChildViewById(view, R.id.tv_opponent);
        if (tvOpponent == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tv_opponent));
        }
        
        // tv_score and tv_status also appear in other item layouts. The search is limited to this
        // root, so a matching ID in another inflated layout is never picked up.
        TextView tvScore = ViewBindings.findChildViewById(view, R.id.tv_score);
        if (tvScore == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tv_score));
        }
        
        TextView tvStatus = ViewBindings.findChildViewById(view, R.id.tv_status);
        if (tvStatus == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tv_status));
        }
        
        // The root cast runs only after every child has been found. A root of the wrong type
        // therefore surfaces as ClassCastException only once all five IDs are present.
        return new ItemChallengeBinding(
                (LinearLayout) view,
                tvChallengeTitle,
                tvDate,
                tvOpponent,
                tvScore,
                tvStatus);
    }
}
