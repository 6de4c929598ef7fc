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
 * A view binding class for the item_message.xml layout.
 * 
 * This class provides direct references to the views in the layout,
 * eliminating the need for findViewById calls.
 */
public final class ItemMessageBinding implements ViewBinding {
    
    /**
     * The root is a LinearLayout with three required children: the message text, the sender's
     * image and the sender's name.
     */
    private final LinearLayout rootView;
    
    /**
     * IDs in this layout are camelCase, so each field name is identical to its R.id constant.
     */
    public final TextView messageTextView;
    public final CircleImageView messengerImageView;
    public final TextView messengerTextView;
    
    private ItemMessageBinding(
            LinearLayout rootView,
            TextView messageTextView,
            CircleImageView messengerImageView,
            TextView messengerTextView) {
        this.rootView = rootView;
        this.messageTextView = messageTextView;
        this.messengerImageView = messengerImageView;
        this.messengerTextView = messengerTextView;
    }
    
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
    
    /**
     * Inflate the layout for this binding.
     * 
     * @param inflater LayoutInflater to use for inflation.
     * @return A new instance of ItemMessageBinding.
     */
    public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    /**
     * Inflate the layout for this binding.
     * 
     * @param inflater LayoutInflater to use for inflation.
     * @param parent Parent view that will be the parent of the inflated view.
     * @param attachToParent Whether to attach the inflated layout to the parent.
     * @return A new instance of ItemMessageBinding.
     */
    public static ItemMessageBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so the parent only shapes layout params. Attaching is a separate
        // step below.
        View view = inflater.inflate(R.layout.item_message, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true. The one-argument inflate
            // always passes false.
            parent.addView(view);
        }
        return bind(view);
    }
    
    /**
     * Bind a view hierarchy to a new instance of ItemMessageBinding.
     * 
     * @param view The root view of the layout to bind.
     * @return A new instance of ItemMessageBinding.
     */
    public static ItemMessageBinding bind(@NonNull View view) {
        // Checked in field order. The first missing ID throws with its full resource name, and
        // later IDs are not checked.
        TextView messageTextView = ViewBindings.findChildViewById(view, R.id.messageTextView);
        if (messageTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.messageTextView));
        }
        
        // The local is typed CircleImageView. A different widget class under this ID throws
        // ClassCastException at the assignment.
        CircleImageView messengerImageView = ViewBindings.findChildViewById(view, R.id.messengerImageView);
        if (messengerImageView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.messengerImageView));
        }
        
        TextView messengerTextView = ViewBindings.findChildViewById(view, R.id.messengerTextView);
        if (messengerTextView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.messengerTextView));
        }
        
        // The root must be a LinearLayout. This cast runs after the child lookups, so missing
        // children are reported first.
        return new ItemMessageBinding(
                (LinearLayout) view,
                messageTextView,
                messengerImageView,
                messengerTextView);
    }
}
