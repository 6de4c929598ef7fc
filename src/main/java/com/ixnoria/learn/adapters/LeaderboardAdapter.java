/*
 * Binds LeaderboardEntry objects to leaderboard rows, with each entry supplying ready-made rank,
 * value and subtitle text. The adapter passes each entry by position to the holder's bind, which
 * copies the text into the views. bind then sets the rank label's size and the row background
 * according to whether the entry ranks in the top three. The list is set once in the constructor,
 * and this class has no method to replace it.
 */
package com.ixnoria.learn.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.learn.R;
import com.ixnoria.learn.models.LeaderboardEntry;

import java.util.List;

public class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.LeaderboardViewHolder> {

    private Context context;
    /**
     * Read on every bind and count, so it must not be null.
     */
    private List<LeaderboardEntry> entries;

    public LeaderboardAdapter(Context context, List<LeaderboardEntry> entries) {
        this.context = context;
        this.entries = entries;
    }

    @NonNull
    @Override
    public LeaderboardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_leaderboard, parent, false);
        return new LeaderboardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LeaderboardViewHolder holder, int position) {
        LeaderboardEntry entry = entries.get(position);
        holder.bind(entry);
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    /**
     * Finds its five views once, so bind only has to set text, size, background and image.
     */
    class LeaderboardViewHolder extends RecyclerView.ViewHolder {
        private TextView tvRank;
        private TextView tvUserName;
        private TextView tvValue;
        private TextView tvSubText;
        private ImageView ivProfilePicture;

        public LeaderboardViewHolder(@NonNull View itemView) {
            super(itemView);
            tvRank = itemView.findViewById(R.id.tv_rank);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvValue = itemView.findViewById(R.id.tv_value);
            tvSubText = itemView.findViewById(R.id.tv_sub_text);
            ivProfilePicture = itemView.findViewById(R.id.iv_profile_picture);
        }

        public void bind(LeaderboardEntry entry) {
            tvRank.setText(entry.getRankText());
            tvUserName.setText(entry.getUserName());
            tvValue.setText(entry.getValueText());
            tvSubText.setText(entry.getSubText());

            // Highlight top 3 with larger text
            if (entry.getRank() <= 3) {
                // setTextSize(float) takes scaled pixels, so 24 and 16 follow the user's font-size
                // setting.
                tvRank.setTextSize(24);
                itemView.setBackgroundResource(R.drawable.bg_leaderboard_top);
            } else {
                tvRank.setTextSize(16);
                itemView.setBackgroundResource(R.drawable.bg_leaderboard_normal);
            }

            // Default profile picture
            ivProfilePicture.setImageResource(R.drawable.ic_person);
        }
    }
}
