/*
 * Shows tournament rankings as RecyclerView rows and highlights the row whose user id matches the
 * id given at construction. The adapter holds the list and that id. For each position,
 * onBindViewHolder passes the ranking and the id to the view holder's bind, which fills every view
 * on the row. Because rows are recycled, bind sets each visibility, tint and color in both
 * branches, so nothing carries over from a ranking shown earlier in the same row. updateRankings
 * swaps in a new list and redraws all rows.
 */
package com.ixnoria.learn.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.learn.R;
import com.ixnoria.learn.activity.TournamentResultsActivity;

import java.util.List;

public class TournamentRankingAdapter extends RecyclerView.Adapter<TournamentRankingAdapter.RankingViewHolder> {
    /**
     * The list is held by reference. getItemCount calls size on it, so it must not be null.
     */
    private List<TournamentResultsActivity.TournamentRanking> rankings;
    /**
     * Compared with each ranking's userId in bind. A null here matches no row, because
     * String.equals(null) is false.
     */
    private String currentUserId;

    public TournamentRankingAdapter(List<TournamentResultsActivity.TournamentRanking> rankings, String currentUserId) {
        this.rankings = rankings;
        this.currentUserId = currentUserId;
    }

    @Override
    public RankingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tournament_ranking, parent, false);
        return new RankingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RankingViewHolder holder, int position) {
        TournamentResultsActivity.TournamentRanking ranking = rankings.get(position);
        holder.bind(ranking, currentUserId);
    }

    @Override
    public int getItemCount() {
        return rankings.size();
    }

    /**
     * Replaces the whole list and calls notifyDataSetChanged, so every visible row is rebound
     * instead of changes being animated item by item.
     */
    public void updateRankings(List<TournamentResultsActivity.TournamentRanking> rankings) {
        this.rankings = rankings;
        notifyDataSetChanged();
    }

    /**
     * Finds the row's views once when the holder is created, so bind only has to set values.
     */
    static class RankingViewHolder extends RecyclerView.ViewHolder {
        private TextView tvRank;
        private TextView tvName;
        private TextView tvScore;
        private TextView tvCoins;
        private ImageView ivAvatar;
        private ImageView ivMedal;
        private View itemContainer;

        public RankingViewHolder(View itemView) {
            super(itemView);
            tvRank = itemView.findViewById(R.id.tv_rank);
            tvName = itemView.findViewById(R.id.tv_name);
            tvScore = itemView.findViewById(R.id.tv_score);
            tvCoins = itemView.findViewById(R.id.tv_coins);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            ivMedal = itemView.findViewById(R.id.iv_medal);
            itemContainer = itemView.findViewById(R.id.item_container);
        }

        public void bind(TournamentResultsActivity.TournamentRanking ranking, String currentUserId) {
            // Rank 5 shows as "#5", and a score of 120 shows as "120 pts".
            tvRank.setText("#" + ranking.rank);
            tvName.setText(ranking.userName);
            tvScore.setText(ranking.score + " pts");

            // Zero or negative coins hide the label; 15 coins show "+15". Setting VISIBLE again
            // matters for a recycled row that was hidden before.
            if (ranking.coinsWon > 0) {
                tvCoins.setText("+" + ranking.coinsWon);
                tvCoins.setVisibility(View.VISIBLE);
            } else {
                tvCoins.setVisibility(View.GONE);
            }

            // Show medal for top 3
            if (ranking.rank == 1) {
                ivMedal.setVisibility(View.VISIBLE);
                ivMedal.setColorFilter(itemView.getContext().getResources().getColor(R.color.gold));
            } else if (ranking.rank == 2) {
                ivMedal.setVisibility(View.VISIBLE);
                ivMedal.setColorFilter(itemView.getContext().getResources().getColor(R.color.silver));
            } else if (ranking.rank == 3) {
                ivMedal.setVisibility(View.VISIBLE);
                ivMedal.setColorFilter(itemView.getContext().getResources().getColor(R.color.bronze));
            } else {
                // Any other rank, including 0 or a negative value, hides the medal. This also
                // clears a medal left on a recycled row that showed a top-3 ranking.
                ivMedal.setVisibility(View.GONE);
            }

            // Highlight current user
            if (ranking.userId != null && ranking.userId.equals(currentUserId)) {
                itemContainer.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.highlight_color));
                tvName.setTextColor(itemView.getContext().getResources().getColor(R.color.primary_color));
            } else {
                // This branch resets both the background and the name color, because a recycled
                // row may still carry the highlight from the current user's row.
                itemContainer.setBackgroundColor(itemView.getContext().getResources().getColor(android.R.color.transparent));
                tvName.setTextColor(itemView.getContext().getResources().getColor(R.color.text_primary));
            }

            // Default avatar
            ivAvatar.setImageResource(R.drawable.ic_person_circle);
        }
    }
}
