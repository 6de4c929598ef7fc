/*
 * Supplies a RecyclerView with activity posts. Each bind fills one row with the user name, a
 * relative time, the activity text, an optional quiz block, like and comment counts, the like tint
 * and four click handlers. Every tap goes to the one FeedInteractionListener, with the item and
 * the position the row was bound at. The avatar gets a placeholder and a URL tag first, then
 * downloads on its own thread, and is applied on the main thread only if the tag still matches.
 * updateItems swaps the whole list and redraws every row.
 */
package com.ixnoria.learn.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.learn.R;
import com.ixnoria.learn.activity.FeedActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.FeedViewHolder> {
    
    /**
     * Held by reference, not copied; count and binds read it directly, so changes to the caller's
     * list appear only after a notify call such as the one in updateItems.
     */
    private List<FeedActivity.FeedItem> feedItems;
    private FeedInteractionListener listener;
    private String currentUserId;
    
    
    /**
     * Receives the four kinds of tap from a row. Each call gets the bound item and the position as
     * it was at bind time.
     */
    public interface FeedInteractionListener {
        void onLikeClicked(FeedActivity.FeedItem item, int position);
        void onCommentClicked(FeedActivity.FeedItem item, int position);
        void onShareClicked(FeedActivity.FeedItem item, int position);
        void onPostClicked(FeedActivity.FeedItem item, int position);
    }
    
    public FeedAdapter(List<FeedActivity.FeedItem> feedItems, String currentUserId, FeedInteractionListener listener) {
        this.feedItems = feedItems;
        this.currentUserId = currentUserId;
        this.listener = listener;
    }
    
    @Override
    public FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_feed_post, parent, false);
        return new FeedViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(FeedViewHolder holder, int position) {
        FeedActivity.FeedItem item = feedItems.get(position);
        holder.bind(item, position, listener, currentUserId);
    }
    
    @Override
    public int getItemCount() {
        return feedItems.size();
    }
    
    /**
     * Replaces the list reference rather than merging into it. notifyDataSetChanged reports no
     * per-item change, so RecyclerView rebinds every visible row.
     */
    public void updateItems(List<FeedActivity.FeedItem> newItems) {
        this.feedItems = newItems;
        notifyDataSetChanged();
    }
    
    /**
     * Looks up its child views once, in the constructor, so that bind, which runs on every reuse,
     * only has to set values.
     */
    static class FeedViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivUserAvatar;
        private TextView tvUserName;
        private TextView tvTimestamp;
        private TextView tvActivityText;
        private TextView tvQuizName;
        private TextView tvScore;
        private ImageButton btnLike;
        private ImageButton btnComment;
        private ImageButton btnShare;
        private TextView tvLikeCount;
        private TextView tvCommentCount;
        private View quizDetailsContainer;
        
        public FeedViewHolder(View itemView) {
            super(itemView);
            ivUserAvatar = itemView.findViewById(R.id.iv_user_avatar);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvTimestamp = itemView.findViewById(R.id.tv_timestamp);
            tvActivityText = itemView.findViewById(R.id.tv_activity_text);
            tvQuizName = itemView.findViewById(R.id.tv_quiz_name);
            tvScore = itemView.findViewById(R.id.tv_score);
            btnLike = itemView.findViewById(R.id.btn_like);
            btnComment = itemView.findViewById(R.id.btn_comment);
            btnShare = itemView.findViewById(R.id.btn_share);
            tvLikeCount = itemView.findViewById(R.id.tv_like_count);
            tvCommentCount = itemView.findViewById(R.id.tv_comment_count);
            quizDetailsContainer = itemView.findViewById(R.id.quiz_details_container);
        }
        
        /**
         * Sets every view on each call, including the hidden quiz block, the like tint and the tap
         * handlers, because a recycled holder still shows what the previous post left there.
         */
        public void bind(FeedActivity.FeedItem item, int position, FeedInteractionListener listener, String currentUserId) {
            // Set user info
            tvUserName.setText(item.userName);
            tvTimestamp.setText(formatTimestamp(item.timestamp));
            
            // Set activity text
            tvActivityText.setText(item.activityText);
            
            // Set quiz details if available
            if (item.quizName != null && !item.quizName.isEmpty()) {
                // Shown only for a non-empty quiz name; otherwise it is set to GONE, which also
                // removes the space it takes in the row.
                quizDetailsContainer.setVisibility(View.VISIBLE);
                tvQuizName.setText(item.quizName);
                tvScore.setText("Score: " + item.score);
            } else {
                quizDetailsContainer.setVisibility(View.GONE);
            }
            
            // Set engagement metrics
            tvLikeCount.setText(String.valueOf(item.likeCount));
            tvCommentCount.setText(String.valueOf(item.commentCount));
            
            // Set like button state
            if (item.isLiked) {
                // Liked posts tint the button with the error color and others with the secondary
                // text color. Both branches set a filter, so a reused row never keeps the old
                // tint.
                btnLike.setColorFilter(itemView.getContext().getResources().getColor(R.color.error_color));
            } else {
                btnLike.setColorFilter(itemView.getContext().getResources().getColor(R.color.text_secondary));
            }
            
            // Set click listeners
            btnLike.setOnClickListener(v -> {
                // The listener may be null; each handler checks at tap time and then does nothing.
                if (listener != null) {
                    listener.onLikeClicked(item, position);
                }
            });
            
            btnComment.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onCommentClicked(item, position);
                }
            });
            
            btnShare.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onShareClicked(item, position);
                }
            });
            
            // Set click listener for the entire post
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onPostClicked(item, position);
                }
            });
            
            // Show placeholder avatar; the tag names the avatar this row may show
            ivUserAvatar.setImageResource(R.drawable.ic_person_circle);
            // The tag is set even when the URL is null or empty. A download still running for an
            // earlier post in this holder then fails its equals check and is dropped.
            ivUserAvatar.setTag(item.userAvatar);
            
            // Load user avatar from URL if available
            if (item.userAvatar != null && !item.userAvatar.isEmpty()) {
                loadAvatarAsync(item.userAvatar, ivUserAvatar);
            }
        }
        
        /**
         * Turns a "yyyy-MM-dd HH:mm:ss" string into a short relative label. Null or empty input
         * gives "Just now", and text that does not parse is returned unchanged.
         */
        private String formatTimestamp(String timestamp) {
            if (timestamp == null || timestamp.isEmpty()) {
                return "Just now";
            }
            
            try {
                // Parse timestamp format "yyyy-MM-dd HH:mm:ss"
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                // Parsing uses the default time zone of the device, so the difference computed
                // below treats the stored time as local time.
                Date date = inputFormat.parse(timestamp);
                
                if (date == null) return timestamp;
                
                long now = System.currentTimeMillis();
                long diff = now - date.getTime();
                
                // Each unit is truncated, not rounded. A post 90 minutes old gives minutes 90 and
                // hours 1, so the label is "1h ago"; one 30 hours old gives "1d ago".
                long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);
                long hours = TimeUnit.MILLISECONDS.toHours(diff);
                long days = TimeUnit.MILLISECONDS.toDays(diff);
                
                // Anything under one minute shows "Just now". This includes a time in the future,
                // where diff is negative.
                if (minutes < 1) {
                    return "Just now";
                } else if (minutes < 60) {
                    return minutes + "m ago";
                } else if (hours < 24) {
                    return hours + "h ago";
                } else if (days < 7) {
                    return days + "d ago";
                } else {
                    // Seven days or more falls back to the abbreviated month and day in the
                    // default locale, with no year.
                    SimpleDateFormat outputFormat = new SimpleDateFormat("MMM d", Locale.getDefault());
                    return outputFormat.format(date);
                }
                
            } catch (ParseException e) {
                return timestamp;
            }
        }
        
        /**
         * Starts a new thread for each call. The bitmap is posted back because views may only be
         * changed on the main thread, and is set only if the row still shows this avatar (a reused
         * holder may have been bound to another post meanwhile). If the bitmap is null (data that
         * cannot be decoded) or the load throws, the placeholder stays.
         */
        private void loadAvatarAsync(String avatarUrl, ImageView avatarView) {
            new Thread(() -> {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(avatarUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    Bitmap bitmap;
                    try (InputStream input = connection.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(input);
                    }
                    
                    // post queues the lambda on the main thread. The tag check runs there, at the
                    // moment the image would be set, so it sees the holder's latest binding.
                    avatarView.post(() -> {
                        if (bitmap != null && avatarUrl.equals(avatarView.getTag())) {
                            avatarView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // Keep placeholder image if loading fails
                } finally {
                    // Runs whether decoding succeeded or threw, and releases the connection opened
                    // above.
                    if (connection != null) connection.disconnect();
                }
            }).start();
        }
    }
}
