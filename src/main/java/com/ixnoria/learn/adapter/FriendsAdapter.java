/*
 * Lists friends in a RecyclerView. Each row shows the name, an Online or Offline label, a tinted
 * status dot and a placeholder avatar, and a tap passes that Friend to the single
 * OnFriendClickListener. The adapter keeps the list it was given and has no method to replace it.
 */
package com.ixnoria.learn.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.learn.R;
import com.ixnoria.learn.model.Friend;

import java.util.List;

public class FriendsAdapter extends RecyclerView.Adapter<FriendsAdapter.FriendViewHolder> {
    
    /**
     * Held as passed in; rows read it directly by position.
     */
    private List<Friend> friendsList;
    private OnFriendClickListener listener;
    
    public interface OnFriendClickListener {
        void onFriendClick(Friend friend);
    }
    
    public FriendsAdapter(List<Friend> friendsList, OnFriendClickListener listener) {
        this.friendsList = friendsList;
        this.listener = listener;
    }
    
    @Override
    public FriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_friend, parent, false);
        return new FriendViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(FriendViewHolder holder, int position) {
        Friend friend = friendsList.get(position);
        holder.bind(friend, listener);
    }
    
    @Override
    public int getItemCount() {
        return friendsList.size();
    }
    
    static class FriendViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivAvatar;
        private TextView tvName;
        private TextView tvStatus;
        private ImageView ivStatusIndicator;
        
        public FriendViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvStatus = itemView.findViewById(R.id.tv_status);
            ivStatusIndicator = itemView.findViewById(R.id.iv_status_indicator);
        }
        
        /**
         * Status matching is exact and case-sensitive. Only "online" gives the Online label and a
         * success-colored dot; any other value, such as "Online" or "away", shows Offline with the
         * hint color.
         */
        public void bind(Friend friend, OnFriendClickListener listener) {
            tvName.setText(friend.getName());
            tvStatus.setText(friend.getStatus().equals("online") ? "Online" : "Offline");
            
            // Set status indicator color
            if (friend.getStatus().equals("online")) {
                // Both branches set the same circle shape and differ only in tint. Setting both on
                // every bind clears the previous friend's state in a reused row.
                ivStatusIndicator.setImageResource(R.drawable.bg_circle);
                ivStatusIndicator.setColorFilter(itemView.getContext().getResources().getColor(R.color.success_color));
            } else {
                ivStatusIndicator.setImageResource(R.drawable.bg_circle);
                ivStatusIndicator.setColorFilter(itemView.getContext().getResources().getColor(R.color.text_hint));
            }
            
            // Set click listener
            itemView.setOnClickListener(v -> {
                // A null listener makes the tap do nothing. The Friend is the one captured at bind
                // time.
                if (listener != null) {
                    listener.onFriendClick(friend);
                }
            });
            
            // Set placeholder avatar
            ivAvatar.setImageResource(R.drawable.ic_person_circle);
        }
    }
}
