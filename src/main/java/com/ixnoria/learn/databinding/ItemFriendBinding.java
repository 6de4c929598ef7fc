package com.ixnoria.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnoria.learn.R;

/**
 * A view binding class for the item_friend.xml layout.
 * 
 * This class provides direct references to the views in the layout,
 * eliminating the need for findViewById calls.
 */
public final class ItemFriendBinding implements ViewBinding {
    
    /**
     * CardView root holding two image and two text children, all of them required.
     */
    private final CardView rootView;
    
    public final ImageView ivAvatar;
    public final ImageView ivStatusIndicator;
    public final TextView tvName;
    public final TextView tvStatus;
    
    private ItemFriendBinding(
            CardView rootView,
            ImageView ivAvatar,
            ImageView ivStatusIndicator,
            TextView tvName,
            TextView tvStatus) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
        this.ivStatusIndicator = ivStatusIndicator;
        this.tvName = tvName;
        this.tvStatus = tvStatus;
    }
    
    @Override
    public CardView getRoot() {
        return rootView;
    }
    
    /**
     * Inflate the layout for this binding.
     * 
     * @param inflater LayoutInflater to use for inflation.
     * @return A new instance of ItemFriendBinding.
     */
    public static ItemFriendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    /**
     * Inflate the layout for this binding.
     * 
     * @param inflater LayoutInflater to use for inflation.
     * @param parent Parent view that will be the parent of the inflated view.
     * @param attachToParent Whether to attach the inflated layout to the parent.
     * @return A new instance of ItemFriendBinding.
     */
    public static ItemFriendBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so the parent here only shapes the root's layout params.
        View view = inflater.inflate(R.layout.item_friend, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true. The one-argument inflate
            // never takes this branch.
            parent.addView(view);
        }
        return bind(view);
    }
    
    /**
     * Bind a view hierarchy to a new instance of ItemFriendBinding.
     * 
     * @param view The root view of the layout to bind.
     * @return A new instance of ItemFriendBinding.
     */
    public static ItemFriendBinding bind(@NonNull View view) {
        // Children are checked in field order, and the first missing ID ends the bind with
        // NullPointerException.
        ImageView ivAvatar = ViewBindings.findChildViewById(view, R.id.iv_avatar);
        if (ivAvatar == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.iv_avatar));
        }
        
        ImageView ivStatusIndicator = ViewBindings.findChildViewById(view, R.id.iv_status_indicator);
        if (ivStatusIndicator == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.iv_status_indicator));
        }
        
        TextView tvName = ViewBindings.findChildViewById(view, R.id.tv_name);
        if (tvName == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tv_name));
        }
        
        // tv_status is also used by item_challenge. The lookup is confined to this root, so the
        // two layouts never resolve each other's view.
        TextView tvStatus = ViewBindings.findChildViewById(view, R.id.tv_status);
        if (tvStatus == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tv_status));
        }
        
        // Throws ClassCastException if the root is not a CardView, but only after all four
        // children have been found.
        return new ItemFriendBinding(
                (CardView) view,
                ivAvatar,
                ivStatusIndicator,
                tvName,
                tvStatus);
    }
}
