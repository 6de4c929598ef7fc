/*
 * Shows quizzes as rows with a title, an optional description, counts, a success rate and the
 * creator. A tap on a row reports that row's quiz to the listener passed to the constructor. Each
 * holder installs one click handler when it is created and finds the quiz from its current adapter
 * position at tap time, while bind only fills the views. Creator pictures load through Glide into
 * a circular image view with a person icon as placeholder and error image. A missing creator or
 * picture falls back to the same icon.
 */
package com.ixnoria.learn.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnoria.learn.R;
import com.ixnoria.learn.models.Quiz;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class QuizAdapter extends RecyclerView.Adapter<QuizAdapter.QuizViewHolder> {

    private Context context;
    /**
     * Used both for binding and for looking up the quiz on a click. Click indices come from
     * getAdapterPosition, so this must be the list the adapter was last notified about.
     */
    private List<Quiz> quizList;
    private OnQuizClickListener listener;

    public interface OnQuizClickListener {
        void onQuizClick(Quiz quiz);
    }

    public QuizAdapter(Context context, List<Quiz> quizList, OnQuizClickListener listener) {
        this.context = context;
        this.quizList = quizList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public QuizViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_quiz, parent, false);
        return new QuizViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuizViewHolder holder, int position) {
        Quiz quiz = quizList.get(position);
        holder.bind(quiz);
    }

    @Override
    public int getItemCount() {
        return quizList.size();
    }

    /**
     * The holder is not static, so its click handler can reach the adapter's listener and
     * quizList, and bind can pass the adapter's context to Glide.
     */
    class QuizViewHolder extends RecyclerView.ViewHolder {
        private TextView tvQuizTitle;
        private TextView tvQuizDescription;
        private TextView tvQuestionCount;
        private TextView tvSuccessRate;
        private TextView tvAttempts;
        private TextView tvCreatorName;
        private CircleImageView ivCreatorPicture;

        public QuizViewHolder(@NonNull View itemView) {
            super(itemView);
            tvQuizTitle = itemView.findViewById(R.id.tv_quiz_title);
            tvQuizDescription = itemView.findViewById(R.id.tv_quiz_description);
            tvQuestionCount = itemView.findViewById(R.id.tv_question_count);
            tvSuccessRate = itemView.findViewById(R.id.tv_success_rate);
            tvAttempts = itemView.findViewById(R.id.tv_attempts);
            tvCreatorName = itemView.findViewById(R.id.tv_creator_name);
            ivCreatorPicture = itemView.findViewById(R.id.iv_creator_picture);

            // Set once per holder instead of once per bind. The quiz is looked up when the tap
            // happens, not captured at bind time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns NO_POSITION while the row is being removed or an
                    // adapter update is pending. The check skips the tap in that case.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && listener != null) {
                        listener.onQuizClick(quizList.get(position));
                    }
                }
            });
        }

        public void bind(Quiz quiz) {
            tvQuizTitle.setText(quiz.getTitle());

            // Handle description
            if (quiz.getDescription() != null && !quiz.getDescription().isEmpty()) {
                tvQuizDescription.setText(quiz.getDescription());
                tvQuizDescription.setVisibility(View.VISIBLE);
            } else {
                tvQuizDescription.setVisibility(View.GONE);
            }

            tvQuestionCount.setText(quiz.getQuestionCountText());
            tvSuccessRate.setText(quiz.getFormattedSuccessRate());
            tvAttempts.setText(quiz.getPlaysText());

            // Load creator info
            if (quiz.getCreator() != null) {
                tvCreatorName.setText(quiz.getCreator().getName());

                // Glide shows ic_person while the picture loads and if the load fails. A null or
                // empty URL skips Glide and sets the icon directly.
                if (quiz.getCreator().getPicture() != null && !quiz.getCreator().getPicture().isEmpty()) {
                    Glide.with(context)
                            .load(quiz.getCreator().getPicture())
                            .placeholder(R.drawable.ic_person)
                            .error(R.drawable.ic_person)
                            .into(ivCreatorPicture);
                } else {
                    ivCreatorPicture.setImageResource(R.drawable.ic_person);
                }
            } else {
                // The name is cleared rather than left alone, so a recycled row does not keep the
                // previous quiz's creator.
                tvCreatorName.setText("");
                ivCreatorPicture.setImageResource(R.drawable.ic_person);
            }
        }
    }
}
