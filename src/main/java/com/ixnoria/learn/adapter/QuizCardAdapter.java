/*
 * Binds quizzes to detailed cards showing title, description, category, creator, time, plays,
 * rating and difficulty dots. A category color bar, an optional recommendation badge and a
 * trending marker complete the card. The listener interface has two callbacks: tapping the card
 * calls `onQuizClick` and tapping the bookmark view calls `onQuizBookmark`. `updateQuizzes`
 * replaces the whole list and redraws every card.
 */
package com.ixnoria.learn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.ixnoria.learn.R;
import com.ixnoria.learn.model.Quiz;

import java.util.List;

public class QuizCardAdapter extends RecyclerView.Adapter<QuizCardAdapter.QuizCardViewHolder> {

    private Context context;
    private List<Quiz> quizzes;
    private OnQuizClickListener listener;

    /**
     * Any listener must implement both callbacks; the card and the bookmark view report to
     * separate methods.
     */
    public interface OnQuizClickListener {
        void onQuizClick(Quiz quiz);
        void onQuizBookmark(Quiz quiz);
    }

    public QuizCardAdapter(Context context, List<Quiz> quizzes) {
        this.context = context;
        this.quizzes = quizzes;
    }

    public void setOnQuizClickListener(OnQuizClickListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps the list reference and rebinds all cards; a null list leaves the view empty.
     */
    public void updateQuizzes(List<Quiz> quizzes) {
        this.quizzes = quizzes;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public QuizCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_quiz_card, parent, false);
        return new QuizCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuizCardViewHolder holder, int position) {
        // The position indexes the current list directly, so the list must not change without an
        // adapter notification.
        Quiz quiz = quizzes.get(position);

        // Set basic info
        holder.tvQuizTitle.setText(quiz.getTitle());
        holder.tvDescription.setText(quiz.getDescription());
        holder.tvCategory.setText(quiz.getCategory());
        holder.tvCreatorName.setText("by " + quiz.getCreatorName());
        holder.tvEstimatedTime.setText(quiz.getEstimatedTime() + " min");
        holder.tvTotalPlays.setText(quiz.getTotalPlays() + " plays");
        // One decimal in the default locale, e.g. a rating of 4.26 prints "4.3 ⭐".
        holder.tvRating.setText(String.format("%.1f ⭐", quiz.getRating()));

        // Difficulty dots
        StringBuilder difficultyDots = new StringBuilder();
        // Always five symbols, filled up to the difficulty: 3 gives "●●●○○", 0 or less gives all
        // hollow, 5 or more gives all filled.
        for (int i = 0; i < 5; i++) {
            if (i < quiz.getDifficulty()) {
                difficultyDots.append("●");
            } else {
                difficultyDots.append("○");
            }
        }
        holder.tvDifficulty.setText(difficultyDots.toString());

        // Category color indicator
        try {
            // `parseColor` accepts "#RRGGBB", "#AARRGGBB" or a known color name; any other string
            // throws and falls back to the fixed blue.
            holder.categoryIndicator.setBackgroundColor(Color.parseColor(quiz.getCategoryColor()));
        } catch (IllegalArgumentException e) {
            holder.categoryIndicator.setBackgroundColor(Color.parseColor("#3498db"));
        }

        // Show recommendation badge
        if (quiz.isRecommended() && quiz.getReason() != null) {
            holder.tvRecommendedBadge.setVisibility(View.VISIBLE);
            holder.tvRecommendedBadge.setText("💡 " + quiz.getReason());
        } else {
            holder.tvRecommendedBadge.setVisibility(View.GONE);
        }

        // Show trending indicator
        if (quiz.isTrending()) {
            // Visibility is set in both branches because a reused holder may carry the marker from
            // an earlier quiz.
            holder.tvTrendingIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.tvTrendingIndicator.setVisibility(View.GONE);
        }

        // Click listeners
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onQuizClick(quiz);
            }
        });

        // The bookmark view handles its own clicks, so tapping it fires `onQuizBookmark` rather
        // than the card's click.
        holder.tvBookmark.setOnClickListener(v -> {
            if (listener != null) {
                listener.onQuizBookmark(quiz);
            }
        });
    }

    @Override
    public int getItemCount() {
        return quizzes != null ? quizzes.size() : 0;
    }

    /**
     * Looks up each card view once per inflated layout so binding only assigns values.
     */
    static class QuizCardViewHolder extends RecyclerView.ViewHolder {
        MaterialCardView cardView;
        TextView tvQuizTitle, tvDescription, tvCategory, tvCreatorName;
        TextView tvEstimatedTime, tvTotalPlays, tvRating, tvDifficulty;
        TextView tvRecommendedBadge, tvTrendingIndicator, tvBookmark;
        View categoryIndicator;

        public QuizCardViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_quiz);
            tvQuizTitle = itemView.findViewById(R.id.tv_quiz_title);
            tvDescription = itemView.findViewById(R.id.tv_description);
            tvCategory = itemView.findViewById(R.id.tv_category);
            tvCreatorName = itemView.findViewById(R.id.tv_creator_name);
            tvEstimatedTime = itemView.findViewById(R.id.tv_estimated_time);
            tvTotalPlays = itemView.findViewById(R.id.tv_total_plays);
            tvRating = itemView.findViewById(R.id.tv_rating);
            tvDifficulty = itemView.findViewById(R.id.tv_difficulty);
            tvRecommendedBadge = itemView.findViewById(R.id.tv_recommended_badge);
            tvTrendingIndicator = itemView.findViewById(R.id.tv_trending_indicator);
            tvBookmark = itemView.findViewById(R.id.tv_bookmark);
            categoryIndicator = itemView.findViewById(R.id.category_indicator);
        }
    }
}
