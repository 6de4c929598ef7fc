/*
 * Shows a bottom sheet that lets the current user send a quiz challenge to one opponent.
 * newInstance stores the opponent, quiz and sender details in fields, onCreateView fills the sheet
 * from them, and the send button posts them as form parameters to the challenge backend with
 * Volley. A JSON reply with success true dismisses the sheet and hands the new challenge id to the
 * registered OnChallengeSuccessListener. Any failure re-enables the buttons and shows a toast.
 */
package com.ixnoria.learn.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.squareup.picasso.Picasso;
import com.ixnoria.learn.R;
import com.ixnoria.learn.model.User;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BottomSheetChallengeDialog extends BottomSheetDialogFragment {

    private User opponent;
    private String quizId;
    private String quizTitle;
    private String currentUserId;
    private String currentUserName;
    private String currentUserEmail;

    /**
     * Optional; if none is set when the challenge succeeds, the sheet just closes.
     */
    private OnChallengeSuccessListener listener;

    private static final String URL_CREATE_CHALLENGE =
            "https://learn-backend.example/learn/create_challenge_free16.php";

    /**
     * Assigns the values straight to fields rather than to an arguments Bundle. A sheet re-created
     * by the framework through the no-argument constructor therefore has every field null, and
     * onCreateView's opponent check covers that case.
     */
    public static BottomSheetChallengeDialog newInstance(
            User opponent,
            String quizId,
            String quizTitle,
            String currentUserId,
            String currentUserName,
            String currentUserEmail) {

        BottomSheetChallengeDialog dialog = new BottomSheetChallengeDialog();
        dialog.opponent = opponent;
        dialog.quizId = quizId;
        dialog.quizTitle = quizTitle;
        dialog.currentUserId = currentUserId;
        dialog.currentUserName = currentUserName;
        dialog.currentUserEmail = currentUserEmail;
        return dialog;
    }

    public void setOnChallengeSuccessListener(OnChallengeSuccessListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // SAFETY CHECK
        if (opponent == null) {
            // dismissAllowingStateLoss dismisses even if state has already been saved. A view is
            // still returned, because onCreateView must complete, and it is left unbound.
            dismissAllowingStateLoss();
            return inflater.inflate(R.layout.bottom_sheet_challenge, container, false);
        }

        View view = inflater.inflate(R.layout.bottom_sheet_challenge, container, false);

        CircleImageView ivAvatar = view.findViewById(R.id.iv_opponent_avatar);
        TextView tvName = view.findViewById(R.id.tv_opponent_name);
        TextView tvQuizTitle = view.findViewById(R.id.tv_quiz_title);
        MaterialButton btnSend = view.findViewById(R.id.btn_send_challenge);
        MaterialButton btnCancel = view.findViewById(R.id.btn_cancel);
        ProgressBar progressBar = view.findViewById(R.id.progress_sending);

        tvName.setText(opponent.getName());
        tvQuizTitle.setText(quizTitle);

        // Picasso loads only a non-empty URL; otherwise the avatar keeps the layout's own image. A
        // failed load falls back to ic_person.
        String profileUrl = opponent.getProfilePicture();
        if (profileUrl != null && !profileUrl.isEmpty()) {
            Picasso.get()
                    .load(profileUrl)
                    .placeholder(R.drawable.ic_person)
                    .error(R.drawable.ic_person)
                    .into(ivAvatar);
        }

        // The buttons and progress bar are passed along so the request callbacks can restore them
        // without holding view fields.
        btnSend.setOnClickListener(v -> sendChallenge(btnSend, btnCancel, progressBar));
        btnCancel.setOnClickListener(v -> dismiss());

        return view;
    }

    /**
     * Disables both buttons and shows the spinner before the request, so the challenge cannot be
     * sent twice or the sheet cancelled mid-request. showError reverses this, while success
     * dismisses the sheet instead.
     */
    private void sendChallenge(MaterialButton btnSend,
                               MaterialButton btnCancel,
                               ProgressBar progressBar) {

        btnSend.setEnabled(false);
        btnCancel.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);

        // A new queue is built for each send and stopped once its single request finishes, so its
        // worker threads do not outlive the request.
        RequestQueue queue = Volley.newRequestQueue(requireContext());
        queue.addRequestFinishedListener(r -> queue.stop());

        StringRequest request = new StringRequest(
                Request.Method.POST,
                URL_CREATE_CHALLENGE,
                response -> {
                    try {
                        // getBoolean and getString throw if a key is missing or has the wrong
                        // type, and that lands in the catch as a parse error; for example,
                        // {"success":true} without challenge_id ends there.
                        JSONObject json = new JSONObject(response);
                        if (json.getBoolean("success")) {
                            String challengeId = json.getString("challenge_id");
                            // The sheet is dismissed before the listener runs. The listener
                            // receives the quiz id and title given to newInstance, not values from
                            // the reply.
                            dismiss();
                            if (listener != null) {
                                listener.onChallengeCreated(challengeId, quizId, quizTitle, opponent);
                            }
                        } else {
                            // Shows the server's message when present, otherwise a default text.
                            String errorMsg = json.optString("message", "Failed to send challenge");
                            showError(btnSend, btnCancel, progressBar, errorMsg);
                        }
                    } catch (Exception e) {
                        showError(btnSend, btnCancel, progressBar, "Error parsing response");
                    }
                },
                error -> {
                    showError(btnSend, btnCancel, progressBar, "Network error. Please try again.");
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                // Asks the server for JSON; the body is still sent as form parameters from
                // getParams.
                return Collections.singletonMap("Accept", "application/json");
            }
            @Override
            protected Map<String, String> getParams() {
                // Every null field is sent as an empty string, so each key is always present.
                // opponent is non-null here, because sendChallenge is reachable only through a
                // view bound after the null check.
                Map<String, String> params = new HashMap<>();
                // SENDER (person sending challenge)
                params.put("sender_id", currentUserId != null ? currentUserId : "");
                params.put("sender_name", currentUserName != null ? currentUserName : "");
                params.put("sender_email", currentUserEmail != null ? currentUserEmail : "");

                // RECIPIENT (person receiving challenge)
                params.put("recipient_id", opponent.getId() != null ? opponent.getId() : "");
                params.put("recipient_name", opponent.getName() != null ? opponent.getName() : "");
                params.put("recipient_email", opponent.getEmail() != null ? opponent.getEmail() : "");

                // CHALLENGE INFO
                params.put("category", quizTitle != null ? quizTitle : "");
                params.put("quiz_id", quizId != null ? quizId : "");
                // platform_bonus, difficulty and question_count are sent as the same fixed strings
                // on every request.
                params.put("platform_bonus", "0.01");
                params.put("difficulty", "Medium");
                params.put("question_count", "10");
                return params;
            }
        };
        queue.add(request);
    }

    private void showError(MaterialButton btnSend, MaterialButton btnCancel,
                           ProgressBar progressBar, String message) {
        // Returns early once the fragment has no Context, leaving the views as they are, since the
        // toast needs one.
        if (getContext() == null) return;
        progressBar.setVisibility(View.GONE);
        btnSend.setEnabled(true);
        btnCancel.setEnabled(true);
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Receives the server's challenge id together with the quiz and opponent this sheet was
     * created with.
     */
    public interface OnChallengeSuccessListener {
        void onChallengeCreated(String challengeId, String quizId, String quizTitle, User opponent);
    }
}
