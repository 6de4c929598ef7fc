/*
 * Lists users from a search as rows with an invite button, and passes a tap on that button to the
 * listener given at construction. Each bind sets the name and info text and resets the button to
 * the label it had when inflated. It then installs a click handler that reports the user, shows
 * "SENT!", and disables the button for two seconds before restoring it. updateUsers swaps in a new
 * list and rebinds all rows.
 */
package com.ixnoria.learn.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.learn.R;
import com.ixnoria.learn.model.User;

import java.util.List;

public class UserSearchAdapter extends RecyclerView.Adapter<UserSearchAdapter.UserViewHolder> {
    private List<User> users;

    public interface OnUserInviteClickListener {
        void onInviteClicked(User user);
    }

    private OnUserInviteClickListener listener;

    public UserSearchAdapter(List<User> users, OnUserInviteClickListener listener) {
        this.users = users;
        this.listener = listener;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_user_search, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        User user = users.get(position);
        holder.bind(user, listener);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivUserAvatar;
        private TextView tvUserName;
        private TextView tvUserInfo;
        private Button btnInviteUser;
        /**
         * The button label from the inflated layout, read once per holder. bind uses it to restore
         * the label whatever text a previous user's row left on the button.
         */
        private final CharSequence inviteText;

        public UserViewHolder(View itemView) {
            super(itemView);
            ivUserAvatar = itemView.findViewById(R.id.iv_user_avatar);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvUserInfo = itemView.findViewById(R.id.tv_user_info);
            btnInviteUser = itemView.findViewById(R.id.btn_invite_user);
            inviteText = btnInviteUser.getText();
        }

        public void bind(User user, OnUserInviteClickListener listener) {
            tvUserName.setText(user.getName());
            tvUserInfo.setText(user.getDisplayInfo());
            // A reused row drops the sent state of the user it showed before.
            btnInviteUser.setText(inviteText);
            btnInviteUser.setEnabled(true);

            // A new handler is set on each bind and captures this user, so a recycled row never
            // reports the user it showed earlier.
            btnInviteUser.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onInviteClicked(user);
                }

                // Visual feedback
                String originalText = btnInviteUser.getText().toString();
                btnInviteUser.setText("SENT!");
                btnInviteUser.setEnabled(false);

                // Reset after 2 seconds
                btnInviteUser.postDelayed(() -> {
                    btnInviteUser.setText(originalText);
                    btnInviteUser.setEnabled(true);
                }, 2000);
            });
        }
    }

    /**
     * Replaces the list and redraws every row. The new list must not be null, because getItemCount
     * calls size on it.
     */
    public void updateUsers(List<User> newUsers) {
        this.users = newUsers;
        notifyDataSetChanged();
    }

}
