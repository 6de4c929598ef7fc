/*
 * Shows groups in a RecyclerView. onBindViewHolder writes each GroupItem's name, member count and
 * the date part of its creation time into the row, and a tap hands that item to the
 * OnGroupClickListener. updateGroups replaces the list and redraws all rows.
 */
package com.ixnoria.learn.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.learn.R;

import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupViewHolder> {
    private List<GroupItem> groups;
    private OnGroupClickListener listener;

    public interface OnGroupClickListener {
        void onGroupClick(GroupItem group);
    }

    /**
     * A plain holder whose public fields are filled by the caller; createdAt is text and is read
     * only through formatTime.
     */
    public static class GroupItem {
        public String id;
        public String name;
        public int memberCount;
        public String createdAt;
    }

    public GroupAdapter(List<GroupItem> groups, OnGroupClickListener listener) {
        this.groups = groups;
        this.listener = listener;
    }

    /**
     * Swaps the list reference and calls notifyDataSetChanged, so every visible row is rebound.
     */
    public void updateGroups(List<GroupItem> newGroups) {
        this.groups = newGroups;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_group, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        GroupItem group = groups.get(position);
        
        holder.tvName.setText(group.name);
        // The count is appended as is, so 3 gives "3 members" and 1 gives "1 members".
        holder.tvMembers.setText(group.memberCount + " members");
        holder.tvTime.setText(formatTime(group.createdAt));
        
        // Each bind replaces the handler, so a reused row reports the group it now shows.
        holder.itemView.setOnClickListener(v -> listener.onGroupClick(group));
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /**
     * Keeps only the text before the first space, so a "date time" value returns its date part. A
     * value with no space comes back unchanged, and null or empty gives an empty label.
     */
    private String formatTime(String dateTime) {
        if (dateTime == null || dateTime.isEmpty()) return "";
        
        // Simple time formatting - show date part
        if (dateTime.contains(" ")) {
            return dateTime.split(" ")[0];
        }
        return dateTime;
    }

    /**
     * Fields are package-private so onBindViewHolder can set them directly; the lookups run once
     * per created holder.
     */
    static class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvMembers;
        TextView tvTime;

        GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_group_name);
            tvMembers = itemView.findViewById(R.id.tv_group_members);
            tvTime = itemView.findViewById(R.id.tv_group_time);
        }
    }
}
