/*
 * Fetches trending quizzes once, in onCreate, through ApiService and hands them to a grid adapter.
 * Both callbacks post their work with runOnUiThread, so the adapter and toasts are used on the
 * main thread whatever thread ApiService calls back on. The setup order matters: initializeViews
 * creates the ApiService and setupRecyclerView creates the adapter, and the load needs both. A tap
 * passes the quiz's serial, creator and payout to QuizPlayerActivity.
 */
package com.ixnoria.learn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.ixnoria.learn.R;
import com.ixnoria.learn.activities.QuizPlayerActivity;
import com.ixnoria.learn.adapter.PlayAndEarnQuizAdapter;
import com.ixnoria.learn.model.Quiz;
import com.ixnoria.learn.network.ApiService;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows trending quizzes in a three-column grid. Tapping one plays that quiz in QuizPlayerActivity.
 */
public class PlayAndEarnActivity extends AppCompatActivity implements PlayAndEarnQuizAdapter.OnQuizClickListener {

    private RecyclerView rvQuizzes;
    private PlayAndEarnQuizAdapter quizAdapter;
    private ApiService apiService;
    private MaterialToolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_and_earn);

        setupToolbar();
        // Creates apiService, which loadRandomQuizzes needs.
        initializeViews();
        setupRecyclerView();
        loadRandomQuizzes();
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Handle back button click
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The activity is finished after the default back handling runs.
        super.onBackPressed();
        finish();
    }

    private void initializeViews() {
        rvQuizzes = findViewById(R.id.rv_quizzes);
        apiService = new ApiService(this);
    }

    private void setupRecyclerView() {
        // Starts empty and is filled by updateQuizzes when the load succeeds.
        quizAdapter = new PlayAndEarnQuizAdapter(this, new ArrayList<>());
        quizAdapter.setOnQuizClickListener(this);

        // Three-column grid
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvQuizzes.setLayoutManager(gridLayoutManager);
        rvQuizzes.setAdapter(quizAdapter);
    }

    private void loadRandomQuizzes() {
        // Use the standard trending quizzes API
        apiService.getTrendingQuizzes(new ApiService.ApiCallback<List<Quiz>>() {
            @Override
            public void onSuccess(List<Quiz> quizzes) {
                runOnUiThread(() -> {
                    // The whole list is handed to the adapter in one call.
                    quizAdapter.updateQuizzes(quizzes);
                });
            }

            @Override
            public void onError(String error) {
                runOnUiThread(() -> {
                    Toast.makeText(PlayAndEarnActivity.this, "DEBUG: " + error, Toast.LENGTH_LONG).show();
                    Log.e("PlayAndEarnActivity", "Quiz loading failed: " + error);
                });
            }
        });
    }

    @Override
    public void onQuizClick(Quiz quiz) {
        // Debug: Check what data we have
        Log.d("PlayAndEarn", "Quiz clicked - myserial: " + quiz.getMyserial() +
                ", creator: " + quiz.getCreatorName());

        // Check if myserial is available
        String myserial = quiz.getMyserial();
        // Without a serial the player cannot be opened, so only an error toast is shown.
        if (myserial != null && !myserial.isEmpty()) {
            // Navigate to the quiz player
            Intent intent = new Intent(this, QuizPlayerActivity.class);
            // The serial is sent both as an int and as the original string; it must be a decimal
            // integer, for example "42" becomes 42, or parseInt throws.
            intent.putExtra("quiz_id", Integer.parseInt(myserial));
            intent.putExtra("myserial", myserial);
            intent.putExtra("creator_name", quiz.getCreatorName());
            intent.putExtra("mypayout", quiz.getMypayout());
            startActivity(intent);

            Toast.makeText(this, "Opening quizzes by " + quiz.getCreatorName(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Error: No quiz data available", Toast.LENGTH_SHORT).show();
        }
    }
}
