/*
 * Shows leaderboard entries as compact RecyclerView rows with rank, name, points as a dollar
 * amount, level, league, streak and an avatar. Binding fills the text views and picks a league
 * color. For the avatar, an initial-letter gradient bitmap is drawn at once. When the entry has a
 * URL, a background thread downloads the picture and posts it back to the UI thread. The avatar
 * view's tag holds the URL the row currently waits for, so late results for a reused row are
 * dropped. `updateEntries` swaps the whole list, and clicks go to an optional listener.
 */
package com.ixnoria.learn.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.learn.R;
import com.ixnoria.learn.model.LeaderboardEntry;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class LeaderboardMiniAdapter extends RecyclerView.Adapter<LeaderboardMiniAdapter.LeaderboardViewHolder> {

    /**
     * Used to inflate rows, to read colors and, in `loadProfilePicture`, cast to `Activity` to
     * post download results back to the main thread.
     */
    private Context context;
    /**
     * Held by reference and replaced wholesale by `updateEntries`; a null list makes
     * `getItemCount` report zero rows.
     */
    private List<LeaderboardEntry> entries;
    /**
     * Optional; while null, row taps do nothing.
     */
    private OnLeaderboardClickListener listener;

    public interface OnLeaderboardClickListener {
        void onUserClick(LeaderboardEntry entry);
    }

    public LeaderboardMiniAdapter(Context context, List<LeaderboardEntry> entries) {
        this.context = context;
        this.entries = entries;
    }

    public void setOnLeaderboardClickListener(OnLeaderboardClickListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps the list reference and redraws every row through `notifyDataSetChanged`, so a null
     * list simply empties the view.
     */
    public void updateEntries(List<LeaderboardEntry> entries) {
        Log.d("AlalaLeader", "🔄 Adapter: updateEntries called with " + (entries != null ? entries.size() : 0) + " entries");
        this.entries = entries;
        notifyDataSetChanged();
        Log.d("AlalaLeader", "📋 Adapter: notifyDataSetChanged() called");
    }

    @NonNull
    @Override
    public LeaderboardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d("AlalaLeader", "🏗️ Adapter: onCreateViewHolder called for viewType " + viewType);
        // `attachToRoot` is false because RecyclerView attaches the row itself; the parent is
        // passed only so layout params resolve.
        View view = LayoutInflater.from(context).inflate(R.layout.item_leaderboard_mini, parent, false);
        Log.d("AlalaLeader", "✅ Adapter: ViewHolder created successfully");
        return new LeaderboardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LeaderboardViewHolder holder, int position) {
        // The position indexes the current list directly; the rank shown comes from the entry
        // itself, not from its position.
        LeaderboardEntry entry = entries.get(position);
        Log.d("AlalaLeader", "🎨 Adapter: Binding position " + position + " - " + entry.getUserName() + " (" + entry.getTotalPoints() + " pts)");

        // Rank with emoji for top 3
        if (entry.getRank() <= 3) {
            String[] emojis = {"🥇", "🥈", "🥉"};
            // Ranks 1 to 3 map to indexes 0 to 2, e.g. rank 2 gives `emojis[1]`, the silver medal.
            holder.tvRank.setText(emojis[entry.getRank() - 1]);
        } else {
            holder.tvRank.setText(String.valueOf(entry.getRank()));
        }

        // User name
        holder.tvUserName.setText(entry.getUserName());
        // Points are treated as hundredths of a dollar and shown with three decimals: 1234 points
        // gives 12.34, printed "$12.340". `String.format` uses the default locale, so the decimal
        // separator follows the device.
        holder.tvPoints.setText("$" + String.format("%.3f", entry.getTotalPoints()/100.00));
        holder.tvLevel.setText("Lv. " + entry.getLevel());
        holder.tvLeague.setText(entry.getLeague());

        // Streak
        if (entry.getCurrentStreak() > 0) {
            // Visibility is set in both branches because a reused holder may still have the streak
            // hidden or shown from an earlier entry.
            holder.tvStreak.setVisibility(View.VISIBLE);
            holder.tvStreak.setText("🔥 " + entry.getCurrentStreak());
        } else {
            holder.tvStreak.setVisibility(View.GONE);
        }

        // League color
        switch (entry.getLeague().toLowerCase()) {
            case "diamond":
                holder.tvLeague.setTextColor(context.getResources().getColor(android.R.color.holo_blue_bright));
                break;
            case "gold":
                holder.tvLeague.setTextColor(context.getResources().getColor(android.R.color.holo_orange_light));
                break;
            case "silver":
                holder.tvLeague.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
                break;
            default:
                holder.tvLeague.setTextColor(context.getResources().getColor(android.R.color.holo_orange_dark));
                break;
        }

        // Load profile picture or generate colorful avatar. The tag names the picture this row now
        // waits for, so a download that ends after the holder was reused is dropped.
        holder.ivUserAvatar.setTag(entry.getAvatarUrl());
        // Null or empty URLs skip the network entirely and keep only the generated avatar.
        if (entry.getAvatarUrl() != null && !entry.getAvatarUrl().isEmpty()) {
            loadProfilePicture(holder.ivUserAvatar, entry.getAvatarUrl(), entry.getUserName());
        } else {
            generateColorfulAvatar(holder.ivUserAvatar, entry.getUserName());
        }

        // Highlight current user
        if (entry.isCurrentUser()) {
            // Both branches set a background so a reused holder does not keep the highlight of a
            // previous current-user row.
            holder.itemView.setBackgroundResource(R.color.colorPrimaryLight);
        } else {
            holder.itemView.setBackgroundResource(android.R.color.transparent);
        }

        // Click listener for user profile
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onUserClick(entry);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counting null as zero lets the adapter be built or updated with a null list without
        // failing.
        int count = entries != null ? entries.size() : 0;
        Log.d("AlalaLeader", "📊 Adapter: getItemCount() returning " + count);
        return count;
    }

    // Load profile picture from URL with fallback to generated avatar, which shows while it loads
    private void loadProfilePicture(CircleImageView imageView, String avatarUrl, String userName) {
        // The generated avatar is drawn synchronously before the thread starts, so a reused row
        // never keeps the previous entry's picture while downloading.
        generateColorfulAvatar(imageView, userName);
        // Each bind with a URL starts its own thread and keeps no cache, so scrolling a row back
        // into view downloads its picture again.
        new Thread(() -> {
            try {
                URL url = new URL(avatarUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                Bitmap bitmap;
                // The stream is closed by try-with-resources and the connection is disconnected in
                // `finally`, even when decoding throws.
                try (InputStream input = connection.getInputStream()) {
                    // `decodeStream` returns null when the bytes are not a decodable image; the
                    // null case is handled on the UI thread below.
                    bitmap = BitmapFactory.decodeStream(input);
                } finally {
                    connection.disconnect();
                }

                ((Activity) context).runOnUiThread(() -> {
                    // If the holder was rebound to another URL, or to an entry without one (tag
                    // null), this result belongs to an old row and is discarded.
                    if (!avatarUrl.equals(imageView.getTag())) {
                        return;
                    }
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                        imageView.setBorderColor(Color.WHITE);
                        imageView.setBorderWidth(4);
                    } else {
                        // A failed decode redraws the initial-letter avatar, which also restores
                        // its colored border.
                        generateColorfulAvatar(imageView, userName);
                    }
                });
            } catch (Exception e) {
                // URL, connection and read errors all end here; the row falls back to the
                // generated avatar only if it still waits for this URL.
                Log.e("LeaderboardAdapter", "Error loading profile picture: " + e.getMessage());
                ((Activity) context).runOnUiThread(() -> {
                    if (avatarUrl.equals(imageView.getTag())) {
                        generateColorfulAvatar(imageView, userName);
                    }
                });
            }
        }).start();
    }

    // Generate colorful avatar with initial letter
    private void generateColorfulAvatar(CircleImageView imageView, String name) {
        // A null or empty name gives a "?" avatar instead of failing on `substring`.
        if (name == null || name.isEmpty()) {
            name = "?";
        }

        // Only the first character is used and upper-cased, e.g. a name starting with "a" shows
        // "A".
        String initial = name.substring(0, 1).toUpperCase();
        // `String.hashCode` is deterministic, so the same name always gets the same palette on
        // every bind.
        int[] colors = generateGradientColors(name.hashCode());

        // A fixed 200×200 bitmap; the circular view scales it to its own size.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Draw circular background with gradient
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The gradient runs diagonally from top-left to bottom-right; `CLAMP` holds the end colors
        // beyond the line's ends.
        LinearGradient gradient = new LinearGradient(0, 0, 200, 200, colors[0], colors[1], Shader.TileMode.CLAMP);
        paint.setShader(gradient);
        // A circle of radius 100 centred at (100,100) fills the bitmap edge to edge; the corners
        // stay transparent.
        canvas.drawCircle(100, 100, 100, paint);

        // Draw text
        paint.setShader(null);
        paint.setColor(Color.WHITE);
        paint.setTextSize(100);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        Rect textBounds = new Rect();
        paint.getTextBounds(initial, 0, initial.length(), textBounds);
        // `drawText` takes the baseline as y, so half the glyph height is added to center it
        // vertically. For example, bounds 72 high give a baseline at y = 136.
        canvas.drawText(initial, 100, 100 + (textBounds.height() / 2f), paint);

        imageView.setImageBitmap(bitmap);
        // The border takes the gradient's start color, so it matches the avatar it frames.
        imageView.setBorderColor(colors[0]);
        imageView.setBorderWidth(4);
    }

    // Generate gradient colors based on name hash
    private int[] generateGradientColors(int hashCode) {
        // Ten two-color pairs; the array is rebuilt on every call.
        int[][] colorPalettes = {
                {Color.parseColor("#FF6B6B"), Color.parseColor("#FFD93D")}, // Red to Yellow
                {Color.parseColor("#4ECDC4"), Color.parseColor("#44A08D")}, // Teal to Green
                {Color.parseColor("#A8E6CF"), Color.parseColor("#3EECAC")}, // Mint to Green
                {Color.parseColor("#FF8B94"), Color.parseColor("#FF5E78")}, // Pink to Red
                {Color.parseColor("#95E1D3"), Color.parseColor("#38D39F")}, // Teal shades
                {Color.parseColor("#FFC75F"), Color.parseColor("#FF6F61")}, // Orange to Coral
                {Color.parseColor("#6C5CE7"), Color.parseColor("#A29BFE")}, // Purple to Light Purple
                {Color.parseColor("#00B4DB"), Color.parseColor("#0083B0")}, // Blue to Dark Blue
                {Color.parseColor("#F093FB"), Color.parseColor("#F5576C")}, // Pink to Red
                {Color.parseColor("#4FACFE"), Color.parseColor("#00F2FE")}  // Blue to Cyan
        };

        // The hash is folded into 0–9, e.g. a hash of -17 gives abs 17, then 17 % 10 = 7, the
        // "Blue to Dark Blue" pair.
        int index = Math.abs(hashCode) % colorPalettes.length;
        return colorPalettes[index];
    }

    /**
     * Caches each row's views once per inflated layout, so binding avoids repeated `findViewById`
     * calls.
     */
    static class LeaderboardViewHolder extends RecyclerView.ViewHolder {
        TextView tvRank, tvUserName, tvPoints, tvLevel, tvLeague, tvStreak;
        CircleImageView ivUserAvatar;

        public LeaderboardViewHolder(@NonNull View itemView) {
            super(itemView);
            tvRank = itemView.findViewById(R.id.tv_rank);
            ivUserAvatar = itemView.findViewById(R.id.iv_user_avatar);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvPoints = itemView.findViewById(R.id.tv_points);
            tvLevel = itemView.findViewById(R.id.tv_level);
            tvLeague = itemView.findViewById(R.id.tv_league);
            tvStreak = itemView.findViewById(R.id.tv_streak);
        }
    }
}
