/*
 * Binds each Challenge to an item_challenge row and decides per row whether the current user sent
 * or received it, by comparing senderId with the id given at construction. That one flag picks the
 * opponent's name and orders the score as mine first, theirs second. The list is held by
 * reference, so its owner changes it and then notifies the adapter; taps go to the optional
 * listener.
 */
package com.ixnoria.learn.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.learn.databinding.ItemChallengeBinding;
import com.ixnoria.learn.model.Challenge;

import java.util.List;

// My challenges, one item_challenge row each, seen from the current user's side.
public class ChallengesAdapter extends RecyclerView.Adapter<ChallengesAdapter.ChallengeViewHolder> {
    /**
     * Held as given, not copied.
     */
    private List<Challenge> challenges;
    private String currentUserId;
    private OnChallengeClickListener listener;

    public interface OnChallengeClickListener {
        void onChallengeClick(Challenge challenge);
    }

    public ChallengesAdapter(List<Challenge> challenges, String currentUserId, OnChallengeClickListener listener) {
        this.challenges = challenges;
        this.currentUserId = currentUserId;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ChallengeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChallengeViewHolder(ItemChallengeBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChallengeViewHolder holder, int position) {
        Challenge challenge = challenges.get(position);
        ItemChallengeBinding binding = holder.binding;
        // A plain string comparison; any user who is not the sender is shown from the recipient's
        // side.
        boolean iAmSender = challenge.getSenderId().equals(currentUserId);

        binding.tvChallengeTitle.setText(challenge.getCategory());
        binding.tvDate.setText(challenge.getCreatedAt());
        binding.tvOpponent.setText("vs " + (iAmSender ? challenge.getRecipientName() : challenge.getSenderName()));

        String myScore = iAmSender ? scoreText(challenge.isSenderCompleted(), challenge.getSenderScore())
                : scoreText(challenge.isRecipientCompleted(), challenge.getRecipientScore());
        String theirScore = iAmSender ? scoreText(challenge.isRecipientCompleted(), challenge.getRecipientScore())
                : scoreText(challenge.isSenderCompleted(), challenge.getSenderScore());
        binding.tvScore.setText(myScore + " - " + theirScore);
        binding.tvStatus.setText(challenge.getStatus());

        holder.itemView.setOnClickListener(v -> {
            // With no listener, taps on a row are ignored.
            if (listener != null) {
                listener.onChallengeClick(challenge);
            }
        });
    }

    /**
     * An unfinished side shows "-" whatever its stored score, so the default 0 never looks like a
     * real result.
     */
    private String scoreText(boolean completed, int score) {
        return completed ? String.valueOf(score) : "-";
    }

    @Override
    public int getItemCount() {
        return challenges.size();
    }

    static class ChallengeViewHolder extends RecyclerView.ViewHolder {
        final ItemChallengeBinding binding;

        ChallengeViewHolder(ItemChallengeBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
