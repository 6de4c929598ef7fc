/*
 * Shows Quiz objects as trending-quiz cards and passes taps on a card to an optional listener. The
 * adapter keeps a context for inflating, the list of quizzes, and a listener that is set after
 * construction. onBindViewHolder copies each quiz's fields into the holder's views. Difficulty
 * becomes a five-character star string, the category color is parsed from text with a fixed
 * fallback, and the trending label is shown or hidden for each quiz. updateQuizzes replaces the
 * list and rebinds every row.
 */
package com.ixnoria.learn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.learn.R;
import com.ixnoria.learn.model.Quiz;

import java.util.List;

public class TrendingQuizAdapter extends RecyclerView.Adapter<TrendingQuizAdapter.TrendingQuizViewHolder> {

    private Context context;
    private List<Quiz> quizzes;
    /**
     * May stay null. The click handler checks it when the tap happens, so a listener set after
     * binding still receives later taps.
     */
    private OnQuizClickListener listener;

    public interface OnQuizClickListener {
        void onQuizClick(Quiz quiz);
    }

    public TrendingQuizAdapter(Context context, List<Quiz> quizzes) {
        this.context = context;
        this.quizzes = quizzes;
    }

    public void setOnQuizClickListener(OnQuizClickListener listener) {
        this.listener = listener;
    }

    /**
     * Null is accepted here, because getItemCount then reports zero rows.
     */
    public void updateQuizzes(List<Quiz> quizzes) {
        this.quizzes = quizzes;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TrendingQuizViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_trending_quiz, parent, false);
        return new TrendingQuizViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TrendingQuizViewHolder holder, int position) {
        Quiz quiz = quizzes.get(position);

        // Set quiz data
        holder.tvQuizTitle.setText(quiz.getTitle());
        holder.tvCategory.setText(quiz.getCategory());
        holder.tvCreatorName.setText("by " + quiz.getCreatorName());
        holder.tvTotalPlays.setText(quiz.getTotalPlays() + " plays");
        // Formats with one decimal place in the default locale, so a rating of 4 shows as "4.0"
        // and 3.75 rounds to "3.8".
        holder.tvRating.setText(String.format("%.1f", quiz.getRating()));

        // Set difficulty stars
        StringBuilder stars = new StringBuilder();
        // Filled stars count up to the difficulty and empty stars pad the string to five.
        // Difficulty 3 gives ★★★☆☆, 0 or less gives five empty stars, and 5 or more gives five
        // filled stars.
        for (int i = 0; i < 5; i++) {
            if (i < quiz.getDifficulty()) {
                stars.append("★");
            } else {
                stars.append("☆");
            }
        }
        holder.tvDifficulty.setText(stars.toString());

        // Set category color
        try {
            // Color.parseColor throws IllegalArgumentException for text it cannot parse as a
            // color. The catch then paints the indicator with a fixed blue, so the row still gets
            // a color.
            holder.categoryIndicator.setBackgroundColor(Color.parseColor(quiz.getCategoryColor()));
        } catch (IllegalArgumentException e) {
            holder.categoryIndicator.setBackgroundColor(Color.parseColor("#3498db"));
        }

        // Show trending indicator for trending quizzes
        if (quiz.isTrending()) {
            holder.tvTrendingIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.tvTrendingIndicator.setVisibility(View.GONE);
        }

        // Set click listener
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onQuizClick(quiz);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which matches the null that updateQuizzes accepts.
        return quizzes != null ? quizzes.size() : 0;
    }

    static class TrendingQuizViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        View categoryIndicator;
        TextView tvQuizTitle, tvCategory, tvCreatorName, tvTotalPlays;
        TextView tvRating, tvDifficulty, tvTrendingIndicator;

        public TrendingQuizViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_trending_quiz);
            categoryIndicator = itemView.findViewById(R.id.category_indicator);
            tvQuizTitle = itemView.findViewById(R.id.tv_quiz_title);
            tvCategory = itemView.findViewById(R.id.tv_category);
            tvCreatorName = itemView.findViewById(R.id.tv_creator_name);
            tvTotalPlays = itemView.findViewById(R.id.tv_total_plays);
            tvRating = itemView.findViewById(R.id.tv_rating);
            tvDifficulty = itemView.findViewById(R.id.tv_difficulty);
            tvTrendingIndicator = itemView.findViewById(R.id.tv_trending_indicator);
        }
    }
}
