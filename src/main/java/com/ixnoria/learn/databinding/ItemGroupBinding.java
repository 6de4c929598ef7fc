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
 * A view binding class for the item_group.xml layout.
 * 
 * This class provides direct references to the views in the layout,
 * eliminating the need for findViewById calls.
 */
public final class ItemGroupBinding implements ViewBinding {
    
    /**
     * The root is a LinearLayout with three required TextViews.
     */
    private final LinearLayout rootView;
    
    public final TextView tvGroupMembers;
    public final TextView tvGroupName;
    public final TextView tvGroupTime;
    
    private ItemGroupBinding(
            LinearLayout rootView,
            TextView tvGroupMembers,
            TextView tvGroupName,
            TextView tvGroupTime) {
        this.rootView = rootView;
        this.tvGroupMembers = tvGroupMembers;
        this.tvGroupName = tvGroupName;
        this.tvGroupTime = tvGroupTime;
    }
    
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
    
    /**
     * Inflate the layout for this binding.
     * 
     * @param inflater LayoutInflater to use for inflation.
     * @return A new instance of ItemGroupBinding.
     */
    public static ItemGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    /**
     * Inflate the layout for this binding.
     * 
     * @param inflater LayoutInflater to use for inflation.
     * @param parent Parent view that will be the parent of the inflated view.
     * @param attachToParent Whether to attach the inflated layout to the parent.
     * @return A new instance of ItemGroupBinding.
     */
    public static ItemGroupBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout params only. Attaching happens in the branch below, so the
        // view is added at most once.
        View view = inflater.inflate(R.layout.item_group, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(view);
        }
        return bind(view);
    }
    
    /**
     * Bind a view hierarchy to a new instance of ItemGroupBinding.
     * 
     * @param view The root view of the layout to bind.
     * @return A new instance of ItemGroupBinding.
     */
    public static ItemGroupBinding bind(@NonNull View view) {
        // Checked in field order. If several IDs are missing, only the first one is named in the
        // exception message.
        TextView tvGroupMembers = ViewBindings.findChildViewById(view, R.id.tv_group_members);
        if (tvGroupMembers == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tv_group_members));
        }
        
        TextView tvGroupName = ViewBindings.findChildViewById(view, R.id.tv_group_name);
        if (tvGroupName == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tv_group_name));
        }
        
        TextView tvGroupTime = ViewBindings.findChildViewById(view, R.id.tv_group_time);
        if (tvGroupTime == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tv_group_time));
        }
        
        // The root must be a LinearLayout. This cast runs after the child lookups, so a missing
        // child is reported before a wrong root type.
        return new ItemGroupBinding(
                (LinearLayout) view,
                tvGroupMembers,
                tvGroupName,
                tvGroupTime);
    }
}
