/*
 * Shows "play and earn" quizzes as cards with a title, a payout label and a creator avatar, and
 * forwards card taps to an optional listener. The avatar loads in two stages. First comes a local
 * drawable looked up by the quiz's fallback name, or a default person icon. Then, 100 ms later,
 * Glide loads the online image into the same view, using the local drawable as placeholder and
 * error image. The row's tag holds the bound `Quiz`, and the delayed task compares against it by
 * identity to skip stale work. Clearing Glide at bind time cancels a request already started for
 * the holder's previous quiz.
 */
package com.ixnoria.learn.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixnoria.learn.R;
import com.ixnoria.learn.model.Quiz;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PlayAndEarnQuizAdapter extends RecyclerView.Adapter<PlayAndEarnQuizAdapter.QuizCardViewHolder> {

    /**
     * Used for inflation, for resource lookups, and as the scope Glide loads are tied to.
     */
    private Context context;
    private List<Quiz> quizzes;
    private OnQuizClickListener listener;

    public interface OnQuizClickListener {
        void onQuizClick(Quiz quiz);
    }

    public PlayAndEarnQuizAdapter(Context context, List<Quiz> quizzes) {
        this.context = context;
        this.quizzes = quizzes;
    }

    public void setOnQuizClickListener(OnQuizClickListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps the list reference and redraws every row; rows already waiting on a delayed avatar
     * load are checked against their tag when the load runs.
     */
    public void updateQuizzes(List<Quiz> quizzes) {
        this.quizzes = quizzes;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public QuizCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_play_earn_quiz, parent, false);
        return new QuizCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuizCardViewHolder holder, int position) {
        // The position indexes the current list directly, so the list must not change without an
        // adapter notification.
        Quiz quiz = quizzes.get(position);

        holder.tvQuizTitle.setText(quiz.getTitle());

        String fallbackName = quiz.getCreatorImageFallback();
        String onlineUrl = quiz.getCreatorImage();

        android.util.Log.d("AlalaTag", "=== AVATAR LOADING START ===");
        android.util.Log.d("AlalaTag", "Creator: " + quiz.getCreatorName());
        android.util.Log.d("AlalaTag", "Fallback Name: " + fallbackName);
        android.util.Log.d("AlalaTag", "Online URL: " + onlineUrl);

        // A reused holder drops the earlier quiz's pending online load; the tag lets its delayed
        // start see that the holder now shows another quiz.
        Glide.with(context).clear(holder.ivCreatorImage);
        holder.itemView.setTag(quiz);

        // 1️⃣ FIRST: Solid color from drawable (instant)
        if (fallbackName != null && !fallbackName.isEmpty()) {
            // `getIdentifier` resolves a drawable by resource name and returns 0 when none exists,
            // which selects the default icon below.
            int resId = context.getResources().getIdentifier(fallbackName, "drawable", context.getPackageName());
            android.util.Log.d("AlalaTag", "Looking for drawable resource: " + fallbackName + " -> resId: " + resId);

            if (resId != 0) {
                // Set synchronously, so the row shows a local image before any network work and
                // never keeps the previous quiz's avatar.
                holder.ivCreatorImage.setImageResource(resId);
                android.util.Log.d("AlalaTag", "✅ SUCCESS: Set solid color circle: " + fallbackName);
            } else {
                holder.ivCreatorImage.setImageResource(R.drawable.ic_person);
                android.util.Log.e("AlalaTag", "❌ FALLBACK NOT FOUND: " + fallbackName + " - using default ic_person");
            }
        } else {
            holder.ivCreatorImage.setImageResource(R.drawable.ic_person);
            android.util.Log.e("AlalaTag", "❌ NO FALLBACK PROVIDED - using default ic_person");
        }

        // 2️⃣ SECOND: Online avatar (if available)
        if (onlineUrl != null && !onlineUrl.isEmpty()) {
            android.util.Log.d("AlalaTag", "🌐 STARTING online avatar load attempt...");
            android.util.Log.d("AlalaTag", "🌐 URL: " + onlineUrl);

            // Load online avatar after a short delay; the local drawable stays while it loads or
            // if it fails
            Drawable fallback = holder.ivCreatorImage.getDrawable();
            // The drawable just set is captured before posting, so Glide's placeholder and error
            // image are this quiz's local image. The task runs on the main thread after at least
            // 100 ms.
            holder.itemView.postDelayed(() -> {
                // The comparison is by object identity: a rebind to any other `Quiz` instance,
                // even one with equal data, cancels this load.
                if (holder.itemView.getTag() != quiz) {
                    return;
                }
                android.util.Log.d("AlalaTag", "🌐 GLIDE: Starting Glide load for: " + onlineUrl);

                // Check if context is valid before loading
                if (context instanceof android.app.Activity && ((android.app.Activity) context).isDestroyed()) {
                    return;
                }

                try {
                    // `DiskCacheStrategy.ALL` keeps both the downloaded and the decoded forms on
                    // disk; the timeout is 5000 ms.
                    Glide.with(context)
                            .load(onlineUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .timeout(5000)
                            .placeholder(fallback)
                            .error(fallback)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    android.util.Log.e("AlalaTag", "❌ ONLINE AVATAR FAILED for: " + onlineUrl);
                                    android.util.Log.e("AlalaTag", "❌ Error details: " + (e != null ? e.getMessage() : "Unknown error"));
                                    if (e != null && e.getCauses() != null) {
                                        for (Throwable cause : e.getCauses()) {
                                            android.util.Log.e("AlalaTag", "❌ Cause: " + cause.getMessage());
                                        }
                                    }
                                    android.util.Log.d("AlalaTag", "✅ KEEPING solid color fallback");
                                    // Returning false lets Glide itself show the error drawable,
                                    // which keeps the local image in place.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    android.util.Log.d("AlalaTag", "🌐 ✅ ONLINE AVATAR SUCCESS: " + onlineUrl);
                                    android.util.Log.d("AlalaTag", "🌐 ✅ Data source: " + dataSource.name());
                                    android.util.Log.d("AlalaTag", "🌐 ✅ Resource type: " + resource.getClass().getSimpleName());
                                    // Returning false lets Glide put the loaded image into the
                                    // view.
                                    return false;
                                }
                            })
                            .into(holder.ivCreatorImage);
                } catch (IllegalArgumentException e) {
                    android.util.Log.e("AlalaTag", "Glide load skipped: context destroyed");
                }

            }, 100);
        } else {
            android.util.Log.w("AlalaTag", "⚠️ NO ONLINE URL PROVIDED - keeping solid color only");
        }

        android.util.Log.d("AlalaTag", "=== AVATAR LOADING END ===");


        // Payout amount
        String payout = "Earn $" + (quiz.getEarningsPotential() != null ? quiz.getEarningsPotential() : "0.10");
        holder.tvPayoutAmount.setText(payout);

        // The lambda captures this bind's quiz, so a tap reports the quiz shown now.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onQuizClick(quiz);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counting null as zero lets the adapter be built or updated with a null list.
        return quizzes != null ? quizzes.size() : 0;
    }

    static class QuizCardViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        CircleImageView ivCreatorImage;
        TextView tvQuizTitle, tvPayoutAmount;

        public QuizCardViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_quiz);
            ivCreatorImage = itemView.findViewById(R.id.iv_creator_image);
            tvQuizTitle = itemView.findViewById(R.id.tv_quiz_title);
            tvPayoutAmount = itemView.findViewById(R.id.tv_payout_amount);
        }
    }
}
