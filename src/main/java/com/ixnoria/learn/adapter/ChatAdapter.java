/*
 * Renders chat messages with two row layouts, chosen in getItemViewType by whether senderId
 * matches the current user's id. RecyclerView then asks onCreateViewHolder for the matching
 * holder, and onBindViewHolder fills it by testing the holder's class rather than the view type.
 * Only received rows show a sender name. A long press on any row goes to a listener that may be
 * set at any time, because it is read when the press happens.
 */
package com.ixnoria.learn.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.learn.activity.ChatActivity;
import com.ixnoria.learn.databinding.ItemMessageReceivedBinding;
import com.ixnoria.learn.databinding.ItemMessageSentBinding;

import java.util.List;

// Chat rows: my messages use item_message_sent, everyone else's item_message_received.
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The two values only need to differ; RecyclerView passes them back as viewType.
     */
    private static final int TYPE_SENT = 1;
    private static final int TYPE_RECEIVED = 2;

    /**
     * Held by reference, so the owner adds messages to this same list and notifies the adapter.
     */
    private List<ChatActivity.ChatMessage> messages;
    private String currentUserId;
    private OnMessageLongClickListener longClickListener;

    public interface OnMessageLongClickListener {
        void onMessageLongClick(ChatActivity.ChatMessage message);
    }

    public ChatAdapter(List<ChatActivity.ChatMessage> messages, String currentUserId) {
        this.messages = messages;
        this.currentUserId = currentUserId;
    }

    public void setOnMessageLongClickListener(OnMessageLongClickListener listener) {
        this.longClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        String senderId = messages.get(position).senderId;
        // A null senderId counts as received. For example, with currentUserId "5", a senderId of
        // "5" gives TYPE_SENT and "7" gives TYPE_RECEIVED.
        return senderId != null && senderId.equals(currentUserId) ? TYPE_SENT : TYPE_RECEIVED;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_SENT) {
            return new SentViewHolder(ItemMessageSentBinding.inflate(inflater, parent, false));
        }
        return new ReceivedViewHolder(ItemMessageReceivedBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChatActivity.ChatMessage message = messages.get(position);
        // The instanceof test matches the view type, because each holder class is created only for
        // its own type.
        if (holder instanceof SentViewHolder) {
            ItemMessageSentBinding binding = ((SentViewHolder) holder).binding;
            binding.tvMessage.setText(message.messageText);
            binding.tvTimestamp.setText(message.timestamp);
        } else {
            ItemMessageReceivedBinding binding = ((ReceivedViewHolder) holder).binding;
            binding.tvMessage.setText(message.messageText);
            binding.tvTimestamp.setText(message.timestamp);
            boolean hasName = message.senderName != null && !message.senderName.isEmpty();
            // Both the text and the visibility are set every time, because a recycled row may
            // still show a previous sender's name.
            binding.tvSenderName.setText(hasName ? message.senderName : "");
            binding.tvSenderName.setVisibility(hasName ? View.VISIBLE : View.GONE);
        }

        // The listener is read at press time; returning false when none is set leaves the long
        // press unconsumed.
        holder.itemView.setOnLongClickListener(v -> {
            if (longClickListener == null) return false;
            longClickListener.onMessageLongClick(message);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    static class SentViewHolder extends RecyclerView.ViewHolder {
        final ItemMessageSentBinding binding;

        SentViewHolder(ItemMessageSentBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    static class ReceivedViewHolder extends RecyclerView.ViewHolder {
        final ItemMessageReceivedBinding binding;

        ReceivedViewHolder(ItemMessageReceivedBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
