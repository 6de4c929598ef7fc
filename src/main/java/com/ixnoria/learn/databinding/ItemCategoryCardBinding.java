package com.ixnoria.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnoria.learn.R;

/**
 * A view binding class for the item_category_card.xml layout.
 * 
 * This class provides direct references to the views in the layout,
 * eliminating the need for findViewById calls.
 */
public final class ItemCategoryCardBinding implements ViewBinding {
    
    /**
     * The root is a CardView, and it is also the only card in this binding, so getRoot() and
     * cardCategory return the same object.
     */
    private final CardView rootView;
    
    /**
     * This field is not looked up by ID. bind() casts the root view into it, so it is always the
     * same view as rootView.
     */
    public final CardView cardCategory;
    public final TextView tvCategoryName;
    public final TextView tvQuizCount;
    
    private ItemCategoryCardBinding(
            CardView rootView,
            CardView cardCategory,
            TextView tvCategoryName,
            TextView tvQuizCount) {
        this.rootView = rootView;
        this.cardCategory = cardCategory;
        this.tvCategoryName = tvCategoryName;
        this.tvQuizCount = tvQuizCount;
    }
    
    @Override
    public CardView getRoot() {
        return rootView;
    }
    
    /**
     * Inflate the layout for this binding.
     * 
     * @param inflater LayoutInflater to use for inflation.
     * @return A new instance of ItemCategoryCardBinding.
     */
    public static ItemCategoryCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    /**
     * Inflate the layout for this binding.
     * 
     * @param inflater LayoutInflater to use for inflation.
     * @param parent Parent view that will be the parent of the inflated view.
     * @param attachToParent Whether to attach the inflated layout to the parent.
     * @return A new instance of ItemCategoryCardBinding.
     */
    public static ItemCategoryCardBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root, and
        // attachToRoot stays false. The addView call below does the attaching, so the view is
        // never added twice.
        View view = inflater.inflate(R.layout.item_category_card, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true. The one-argument inflate
            // always passes false.
            parent.addView(view);
        }
        return bind(view);
    }
    
    /**
     * Bind a view hierarchy to a new instance of ItemCategoryCardBinding.
     * 
     * @param view The root view of the layout to bind.
     * @return A new instance of ItemCategoryCardBinding.
     */
    public static ItemCategoryCardBinding bind(@NonNull View view) {
        // Throws ClassCastException if the given view is not a CardView, before any child is
        // checked.
        CardView cardCategory = (CardView) view;
        
        // Required children are checked in field order. The first missing one stops the bind, and
        // its resource name goes into the message.
        TextView tvCategoryName = ViewBindings.findChildViewById(view, R.id.tv_category_name);
        if (tvCategoryName == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tv_category_name));
        }
        
        TextView tvQuizCount = ViewBindings.findChildViewById(view, R.id.tv_quiz_count);
        if (tvQuizCount == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tv_quiz_count));
        }
        
        return new ItemCategoryCardBinding(
                (CardView) view,
                cardCategory,
                tvCategoryName,
                tvQuizCount);
    }
}
