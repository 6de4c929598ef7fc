/*
 * Lists the statements of a finished quiz, each with the player's answer, the correct answer, and
 * whether the player got it right. onBindViewHolder passes the statement and a one-based number to
 * the holder. The holder's bind turns the nullable true/false answers into text and then styles
 * the row with success or error colors, icon and background, based on the statement's isCorrect
 * result. The holder reads colors through the adapter's context field, which it can reach because
 * it is an inner class.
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
import com.ixnoria.learn.models.Statement;

import java.util.List;

public class QuizResultAdapter extends RecyclerView.Adapter<QuizResultAdapter.ResultViewHolder> {

    private Context context;
    private List<Statement> statements;

    public QuizResultAdapter(Context context, List<Statement> statements) {
        this.context = context;
        this.statements = statements;
    }

    @NonNull
    @Override
    public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_quiz_result, parent, false);
        return new ResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResultViewHolder holder, int position) {
        Statement statement = statements.get(position);
        // position + 1 makes the first row read "Statement 1".
        holder.bind(statement, position + 1);
    }

    @Override
    public int getItemCount() {
        return statements.size();
    }

    class ResultViewHolder extends RecyclerView.ViewHolder {
        private TextView tvQuestionNumber;
        private TextView tvStatement;
        private TextView tvYourAnswer;
        private TextView tvCorrectAnswer;
        private TextView tvResult;
        private ImageView ivResultIcon;

        public ResultViewHolder(@NonNull View itemView) {
            super(itemView);
            tvQuestionNumber = itemView.findViewById(R.id.tv_question_number);
            tvStatement = itemView.findViewById(R.id.tv_statement);
            tvYourAnswer = itemView.findViewById(R.id.tv_your_answer);
            tvCorrectAnswer = itemView.findViewById(R.id.tv_correct_answer);
            tvResult = itemView.findViewById(R.id.tv_result);
            ivResultIcon = itemView.findViewById(R.id.iv_result_icon);
        }

        public void bind(Statement statement, int number) {
            tvQuestionNumber.setText("Statement " + number);
            tvStatement.setText(statement.getText());

            // Your answer
            String yourAnswer = statement.getUserAnswer() != null ?
                    (statement.getUserAnswer() ? "TRUE" : "FALSE") : "Not answered";
            // The nullable Boolean maps three ways: true becomes "TRUE", false becomes "FALSE",
            // and null becomes "Not answered", as in "Your answer: FALSE".
            tvYourAnswer.setText("Your answer: " + yourAnswer);

            // Correct answer
            String correctAnswer = statement.getCorrectAnswer() != null ?
                    (statement.getCorrectAnswer() ? "TRUE" : "FALSE") : "Unknown";
            // Same mapping as the player's answer, except that a null reads "Unknown".
            tvCorrectAnswer.setText("Correct answer: " + correctAnswer);

            // Result status
            if (statement.isCorrect()) {
                // The verdict comes from isCorrect, not from comparing the two answer texts above.
                // This branch sets the verdict text, icon, colors and background for a correct
                // statement.
                tvResult.setText("✓ Correct");
                tvResult.setTextColor(context.getResources().getColor(R.color.success_color));
                ivResultIcon.setImageResource(R.drawable.ic_check);
                ivResultIcon.setColorFilter(context.getResources().getColor(R.color.success_color));
                tvYourAnswer.setTextColor(context.getResources().getColor(R.color.success_color));
                itemView.setBackgroundResource(R.drawable.bg_result_correct);
            } else {
                // Every property set in the correct branch is set here too, using error colors, so
                // a recycled row never keeps the other verdict's style.
                tvResult.setText("✗ Incorrect");
                tvResult.setTextColor(context.getResources().getColor(R.color.error_color));
                ivResultIcon.setImageResource(R.drawable.ic_close);
                ivResultIcon.setColorFilter(context.getResources().getColor(R.color.error_color));
                tvYourAnswer.setTextColor(context.getResources().getColor(R.color.error_color));
                itemView.setBackgroundResource(R.drawable.bg_result_incorrect);
            }

            // The correct-answer line always uses the secondary text color, whatever the verdict.
            tvCorrectAnswer.setTextColor(context.getResources().getColor(R.color.text_secondary));
        }
    }
}
