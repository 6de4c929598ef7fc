/*
 * Binds the feed-post row layout to typed fields. The inflate methods build the view tree from
 * R.layout.item_feed_post, optionally add it to a parent, and then hand it to bind. bind looks up
 * each of twelve child views by ID and stops at the first one that is absent. The root is cast to
 * CardView, so the layout's top element must be a CardView. Callers then read the public final
 * fields instead of searching the tree again, and getRoot returns the same root for placing in a
 * container.
 */
package com.ixnoria.learn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnoria.learn.R;

/**
 * A view binding class for the item_feed_post.xml layout.
 * 
 * This class provides direct references to the views in the layout,
 * eliminating the need for findViewById calls.
 */
public final class ItemFeedPostBinding implements ViewBinding {
    
    /**
     * Root of the inflated tree, reachable only through getRoot; it is the very view object that
     * bind received.
     */
    private final CardView rootView;
    
    /**
     * Each child field is filled by bind, which throws before construction if any lookup fails, so
     * none of these is null once a binding exists.
     */
    public final ImageButton btnComment;
    public final ImageButton btnLike;
    public final ImageButton btnShare;
    public final ImageView ivUserAvatar;
    /**
     * A CardView nested inside the root card, separate from rootView even though both have the
     * same type.
     */
    public final CardView quizDetailsContainer;
    public final TextView tvActivityText;
    public final TextView tvCommentCount;
    public final TextView tvLikeCount;
    public final TextView tvQuizName;
    public final TextView tvScore;
    public final TextView tvTimestamp;
    public final TextView tvUserName;
    
    /**
     * Private, so instances come only from bind, which has already checked that every argument is
     * non-null.
     */
    private ItemFeedPostBinding(
            CardView rootView,
            ImageButton btnComment,
            ImageButton btnLike,
            ImageButton btnShare,
            ImageView ivUserAvatar,
            CardView quizDetailsContainer,
            TextView tvActivityText,
            TextView tvCommentCount,
            TextView tvLikeCount,
            TextView tvQuizName,
            TextView tvScore,
            TextView tvTimestamp,
            TextView tvUserName) {
        this.rootView = rootView;
        this.btnComment = btnComment;
        this.btnLike = btnLike;
        this.btnShare = btnShare;
        this.ivUserAvatar = ivUserAvatar;
        this.quizDetailsContainer = quizDetailsContainer;
        this.tvActivityText = tvActivityText;
        this.tvCommentCount = tvCommentCount;
        this.tvLikeCount = tvLikeCount;
        this.tvQuizName = tvQuizName;
        this.tvScore = tvScore;
        this.tvTimestamp = tvTimestamp;
        this.tvUserName = tvUserName;
    }
    
    /**
     * The return type is narrowed to CardView, so callers can use card methods on the root without
     * casting.
     */
    @Override
    public CardView getRoot() {
        return rootView;
    }
    
    /**
     * Inflate the layout for this binding.
     * 
     * @param inflater LayoutInflater to use for inflation.
     * @return A new instance of ItemFeedPostBinding.
     */
    public static ItemFeedPostBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no container to build layout params from, so the
        // root's layout attributes wait until a caller adds it somewhere.
        return inflate(inflater, null, false);
    }
    
    /**
     * Inflate the layout for this binding.
     * 
     * @param inflater LayoutInflater to use for inflation.
     * @param parent Parent view that will be the parent of the inflated view.
     * @param attachToParent Whether to attach the inflated layout to the parent.
     * @return A new instance of ItemFeedPostBinding.
     */
    public static ItemFeedPostBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The false flag keeps the inflater from attaching, so the parent only supplies layout
        // params and the returned view is the row root rather than the parent.
        View view = inflater.inflate(R.layout.item_feed_post, parent, false);
        // A true attachToParent needs a non-null parent; the add happens here explicitly because
        // inflation itself never attaches.
        if (attachToParent) {
            parent.addView(view);
        }
        // Binding runs after the add, so when attachToParent is true and a lookup fails, the view
        // is already in the parent when the exception propagates.
        return bind(view);
    }
    
    /**
     * Bind a view hierarchy to a new instance of ItemFeedPostBinding.
     * 
     * @param view The root view of the layout to bind.
     * @return A new instance of ItemFeedPostBinding.
     */
    public static ItemFeedPostBinding bind(@NonNull View view) {
        // Each lookup searches only this root's children for the ID; the first miss throws a
        // NullPointerException whose message carries the full resource name, for example one
        // ending in id/btn_comment.
        ImageButton btnComment = ViewBindings.findChildViewById(view, R.id.btn_comment);
        if (btnComment == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.btn_comment));
        }
        
        ImageButton btnLike = ViewBindings.findChildViewById(view, R.id.btn_like);
        if (btnLike == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.btn_like));
        }
        
        ImageButton btnShare = ViewBindings.findChildViewById(view, R.id.btn_share);
        if (btnShare == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.btn_share));
        }
        
        ImageView ivUserAvatar = ViewBindings.findChildViewById(view, R.id.iv_user_avatar);
        if (ivUserAvatar == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.iv_user_avatar));
        }
        
        // findChildViewById is generic, so the CardView type comes from this assignment; a view of
        // another class under this ID fails here with ClassCastException.
        CardView quizDetailsContainer = ViewBindings.findChildViewById(view, R.id.quiz_details_container);
        if (quizDetailsContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.quiz_details_container));
        }
        
        TextView tvActivityText = ViewBindings.findChildViewById(view, R.id.tv_activity_text);
        if (tvActivityText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tv_activity_text));
        }
        
        TextView tvCommentCount = ViewBindings.findChildViewById(view, R.id.tv_comment_count);
        if (tvCommentCount == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tv_comment_count));
        }
        
        TextView tvLikeCount = ViewBindings.findChildViewById(view, R.id.tv_like_count);
        if (tvLikeCount == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tv_like_count));
        }
        
        TextView tvQuizName = ViewBindings.findChildViewById(view, R.id.tv_quiz_name);
        if (tvQuizName == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tv_quiz_name));
        }
        
        // The ID tv_score also appears in the challenge row layout, but the search is limited to
        // this root's subtree, so views in other rows are never matched.
        TextView tvScore = ViewBindings.findChildViewById(view, R.id.tv_score);
        if (tvScore == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tv_score));
        }
        
        TextView tvTimestamp = ViewBindings.findChildViewById(view, R.id.tv_timestamp);
        if (tvTimestamp == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tv_timestamp));
        }
        
        TextView tvUserName = ViewBindings.findChildViewById(view, R.id.tv_user_name);
        if (tvUserName == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tv_user_name));
        }
        
        // The root is cast here rather than looked up; because its type was not checked earlier, a
        // non-CardView root fails only after all twelve child lookups have passed.
        return new ItemFeedPostBinding(
                (CardView) view,
                btnComment,
                btnLike,
                btnShare,
                ivUserAvatar,
                quizDetailsContainer,
                tvActivityText,
                tvCommentCount,
                tvLikeCount,
                tvQuizName,
                tvScore,
                tvTimestamp,
                tvUserName);
    }
}
