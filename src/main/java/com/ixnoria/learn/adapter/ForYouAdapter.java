/*
 * Supplies a RecyclerView with full-screen quiz cards. Each bind writes the title, description,
 * counts, average score, coin reward and creator name, colors the difficulty label and sets the
 * tap handlers. A tap on the play button or anywhere on the card reports onPlayClicked, and a tap
 * on the creator area reports onCreatorClicked. The quiz image and the creator avatar each get a
 * placeholder and a URL tag before a background thread downloads them. The main-thread callback
 * applies a bitmap only while the tag still matches. updateQuizCards swaps the list and redraws
 * all rows.
 */
package com.ixnoria.learn.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.ixnoria.learn.R;
import com.ixnoria.learn.fragment.ForYouFeedFragment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class ForYouAdapter extends RecyclerView.Adapter<ForYouAdapter.QuizCardViewHolder> {
    
    /**
     * Kept by reference; size and binds read the caller's list directly until updateQuizCards
     * replaces it.
     */
    private List<ForYouFeedFragment.QuizCard> quizCards;
    private QuizCardClickListener listener;
    
    /**
     * Both callbacks receive the card and the position the row had when it was bound.
     */
    public interface QuizCardClickListener {
        void onPlayClicked(ForYouFeedFragment.QuizCard quizCard, int position);
        void onCreatorClicked(ForYouFeedFragment.QuizCard quizCard, int position);
    }
    
    public ForYouAdapter(List<ForYouFeedFragment.QuizCard> quizCards, QuizCardClickListener listener) {
        this.quizCards = quizCards;
        this.listener = listener;
    }
    
    @Override
    public QuizCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_quiz_card_fullscreen, parent, false);
        return new QuizCardViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(QuizCardViewHolder holder, int position) {
        ForYouFeedFragment.QuizCard quizCard = quizCards.get(position);
        holder.bind(quizCard, position, listener);
    }
    
    @Override
    public int getItemCount() {
        return quizCards.size();
    }
    
    /**
     * Swaps in the new list and calls notifyDataSetChanged, so every visible card is rebound with
     * no per-item animation.
     */
    public void updateQuizCards(List<ForYouFeedFragment.QuizCard> newQuizCards) {
        this.quizCards = newQuizCards;
        notifyDataSetChanged();
    }
    
    /**
     * Child views are found once per created holder; bind then reuses them for whichever card the
     * holder shows.
     */
    static class QuizCardViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivQuizImage;
        private ImageView ivCreatorAvatar;
        private TextView tvTitle;
        private TextView tvDescription;
        private TextView tvCategory;
        private TextView tvDifficulty;
        private TextView tvQuestionCount;
        private TextView tvPlayCount;
        private TextView tvAvgScore;
        private TextView tvCoins;
        private TextView tvCreatorName;
        private MaterialButton btnPlay;
        private View creatorContainer;
        
        public QuizCardViewHolder(View itemView) {
            super(itemView);
            ivQuizImage = itemView.findViewById(R.id.iv_quiz_image);
            ivCreatorAvatar = itemView.findViewById(R.id.iv_creator_avatar);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDescription = itemView.findViewById(R.id.tv_description);
            tvCategory = itemView.findViewById(R.id.tv_category);
            tvDifficulty = itemView.findViewById(R.id.tv_difficulty);
            tvQuestionCount = itemView.findViewById(R.id.tv_question_count);
            tvPlayCount = itemView.findViewById(R.id.tv_play_count);
            tvAvgScore = itemView.findViewById(R.id.tv_avg_score);
            tvCoins = itemView.findViewById(R.id.tv_coins);
            tvCreatorName = itemView.findViewById(R.id.tv_creator_name);
            btnPlay = itemView.findViewById(R.id.btn_play);
            creatorContainer = itemView.findViewById(R.id.creator_container);
        }
        
        /**
         * Resets all texts, handlers and both images on each call, because a reused holder would
         * otherwise keep the previous card's content or its pending downloads.
         */
        public void bind(ForYouFeedFragment.QuizCard quizCard, int position, QuizCardClickListener listener) {
            // Set quiz details
            tvTitle.setText(quizCard.title);
            tvDescription.setText(quizCard.description);
            tvCategory.setText(quizCard.category);
            tvDifficulty.setText(quizCard.difficulty);
            tvQuestionCount.setText(quizCard.questionCount + " questions");
            // Large counts are shortened by formatCount, so 1500 plays shows as "1.5K plays".
            tvPlayCount.setText(formatCount(quizCard.playCount) + " plays");
            // %.0f rounds to a whole percent and %% prints a literal percent sign, so 87.6 gives
            // "88% avg".
            tvAvgScore.setText(String.format("%.0f%% avg", quizCard.avgScore));
            tvCoins.setText("+" + quizCard.coins + " coins");
            
            // Set difficulty color
            setDifficultyColor(quizCard.difficulty);
            
            // Set creator name
            tvCreatorName.setText(quizCard.creatorName);
            
            // Set click listeners
            btnPlay.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onPlayClicked(quizCard, position);
                }
            });
            
            // A tap anywhere on the card starts the quiz too, through the same callback as the
            // play button.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onPlayClicked(quizCard, position);
                }
            });
            
            // Click creator container
            if (creatorContainer != null) {
                // The container lookup may yield null. In that case no creator handler is set and
                // taps there are not reported.
                creatorContainer.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onCreatorClicked(quizCard, position);
                    }
                });
            }
            
            // Load quiz image
            loadQuizImage(quizCard.imageUrl);
            
            // Load creator avatar
            loadCreatorAvatar(quizCard.creatorAvatar);
        }
        
        /**
         * Matching ignores case. "Easy" or "EASY" gets the success color, "hard" gets the error
         * color, and any other text, such as "medium", gets the warning color.
         */
        private void setDifficultyColor(String difficulty) {
            int color;
            switch (difficulty.toLowerCase()) {
                case "easy":
                    color = itemView.getContext().getResources().getColor(R.color.success_color);
                    break;
                case "hard":
                    color = itemView.getContext().getResources().getColor(R.color.error_color);
                    break;
                default:
                    color = itemView.getContext().getResources().getColor(R.color.warning_color);
                    break;
            }
            tvDifficulty.setTextColor(color);
        }
        
        /**
         * Thresholds are checked from largest to smallest, with one decimal in the default locale.
         * 2300000 gives "2.3M", 1500 gives "1.5K" and 999 stays "999".
         */
        private String formatCount(int count) {
            if (count >= 1000000) {
                return String.format("%.1fM", count / 1000000.0);
            } else if (count >= 1000) {
                return String.format("%.1fK", count / 1000.0);
            } else {
                return String.valueOf(count);
            }
        }
        
        /**
         * The placeholder is set first, so a missing URL, a null bitmap or a failed load all leave
         * it in place. The view is tagged with its URL, and a download that ends after the holder
         * was bound to another card is dropped.
         */
        private void loadQuizImage(String imageUrl) {
            ivQuizImage.setImageResource(R.drawable.quiz_placeholder);
            ivQuizImage.setTag(imageUrl);
            if (imageUrl == null || imageUrl.isEmpty()) {
                return;
            }
            
            new Thread(() -> {
                try {
                    URL url = new URL(imageUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    Bitmap bitmap;
                    try (InputStream input = connection.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(input);
                    } finally {
                        // Runs after the stream is closed, whether decoding succeeded or threw, so
                        // the connection is released before the result is posted.
                        connection.disconnect();
                    }
                    
                    ivQuizImage.post(() -> {
                        if (bitmap != null && imageUrl.equals(ivQuizImage.getTag())) {
                            ivQuizImage.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // On failure the placeholder is set again only while the view still belongs to
                    // this URL, so a newer card's image is not overwritten.
                    ivQuizImage.post(() -> {
                        if (imageUrl.equals(ivQuizImage.getTag())) {
                            ivQuizImage.setImageResource(R.drawable.quiz_placeholder);
                        }
                    });
                }
            }).start();
        }
        
        /**
         * The placeholder is set first, so a missing URL, a null bitmap or a failed load all leave
         * it in place. As for the quiz image, the URL tag drops an avatar that ends after a rebind.
         */
        private void loadCreatorAvatar(String avatarUrl) {
            // Show placeholder avatar first
            ivCreatorAvatar.setImageResource(R.drawable.ic_person_circle);
            ivCreatorAvatar.setTag(avatarUrl);
            
            if (avatarUrl != null && !avatarUrl.isEmpty()) {
                // Load avatar image from URL
                new Thread(() -> {
                    try {
                        URL url = new URL(avatarUrl);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setDoInput(true);
                        connection.connect();
                        Bitmap bitmap;
                        try (InputStream input = connection.getInputStream()) {
                            bitmap = BitmapFactory.decodeStream(input);
                        } finally {
                            // As for the quiz image, the connection is closed whether or not
                            // decoding succeeds.
                            connection.disconnect();
                        }
                        
                        // Applied only if decoding produced a bitmap and the avatar view is still
                        // tagged with this URL.
                        ivCreatorAvatar.post(() -> {
                            if (bitmap != null && avatarUrl.equals(ivCreatorAvatar.getTag())) {
                                ivCreatorAvatar.setImageBitmap(bitmap);
                            }
                        });
                    } catch (Exception e) {
                        // Keep placeholder if avatar loading fails
                    }
                }).start();
            }
        }
        
    }
}
