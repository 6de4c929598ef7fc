package com.ixnoria.learn.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.ixnoria.learn.R;
import com.ixnoria.learn.api.ApiService;
import com.ixnoria.learn.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Builds a true/false quiz. Submission needs a non-blank title and exactly 10 TRUE and 10 FALSE
 * statements, each at least 10 characters after trimming.
 */
public class CreateQuizTrueFalseActivity extends BaseActivity {

    private TextInputEditText etQuizTitle, etQuizDescription;
    private LinearLayout containerTrueStatements, containerFalseStatements;
    private TextView tvTrueCount, tvFalseCount;
    private MaterialButton btnAddTrue, btnAddFalse, btnCreateQuiz;

    private List<EditText> trueEditTexts;
    private List<EditText> falseEditTexts;
    private List<String> trueStatements;
    private List<String> falseStatements;
    private boolean isCreating = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_quiz_truefalse);

        initViews();
        setupToolbar();
        setupListeners();
        // The lists must exist before the first field is added, because addTrueStatementField
        // appends to trueEditTexts and updateUI iterates both lists.
        initializeStatementLists();

        // Add first TRUE and FALSE statement fields
        addTrueStatementField();
        addFalseStatementField();
    }

    private void initViews() {
        etQuizTitle = findViewById(R.id.et_quiz_title);
        etQuizDescription = findViewById(R.id.et_quiz_description);
        containerTrueStatements = findViewById(R.id.container_true_statements);
        containerFalseStatements = findViewById(R.id.container_false_statements);
        tvTrueCount = findViewById(R.id.tv_true_count);
        tvFalseCount = findViewById(R.id.tv_false_count);
        btnAddTrue = findViewById(R.id.btn_add_true);
        btnAddFalse = findViewById(R.id.btn_add_false);
        btnCreateQuiz = findViewById(R.id.btn_create_quiz);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void setupListeners() {
        btnAddTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add method repeats this cap, and updateUI disables the button at 10, so a
                // row is never added past the limit.
                if (trueEditTexts.size() < 10) {
                    addTrueStatementField();
                }
            }
        });

        btnAddFalse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (falseEditTexts.size() < 10) {
                    addFalseStatementField();
                }
            }
        });

        btnCreateQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createQuiz();
            }
        });

        // Watch for title changes
        TextWatcher titleWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // The title takes part in enabling the create button, so every edit re-runs the
                // check.
                updateUI();
            }
        };

        etQuizTitle.addTextChangedListener(titleWatcher);
    }

    private void initializeStatementLists() {
        trueStatements = new ArrayList<>();
        falseStatements = new ArrayList<>();
        trueEditTexts = new ArrayList<>();
        falseEditTexts = new ArrayList<>();
    }

    private void addTrueStatementField() {
        if (trueEditTexts.size() >= 10) return;

        // Inflated with attachToRoot false so the row gets the container's layout params but is
        // added only at the explicit addView below.
        View statementView = LayoutInflater.from(this).inflate(R.layout.item_statement_input, containerTrueStatements, false);
        EditText etStatement = statementView.findViewById(R.id.et_statement);
        TextView tvNumber = statementView.findViewById(R.id.tv_statement_number);
        Button btnRemove = statementView.findViewById(R.id.btn_remove_statement);

        // Set TRUE label
        tvNumber.setText("TRUE #" + (trueEditTexts.size() + 1));
        etStatement.setHint("Enter a TRUE statement (e.g., 'Water boils at 100°C')");

        // Add text watcher
        etStatement.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                updateUI();
            }
        });

        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captures this row's own views, so removal targets the right row even after other
                // rows are removed and renumbered.
                removeTrueStatement(statementView, etStatement);
            }
        });

        // Registered before updateUI so the counters and the add-button state include the new row.
        trueEditTexts.add(etStatement);
        containerTrueStatements.addView(statementView);
        updateUI();
    }

    private void addFalseStatementField() {
        if (falseEditTexts.size() >= 10) return;

        View statementView = LayoutInflater.from(this).inflate(R.layout.item_statement_input, containerFalseStatements, false);
        EditText etStatement = statementView.findViewById(R.id.et_statement);
        TextView tvNumber = statementView.findViewById(R.id.tv_statement_number);
        Button btnRemove = statementView.findViewById(R.id.btn_remove_statement);

        // Set FALSE label
        tvNumber.setText("FALSE #" + (falseEditTexts.size() + 1));
        etStatement.setHint("Enter a FALSE statement (e.g., 'The Earth is flat')");

        // Add text watcher
        etStatement.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                updateUI();
            }
        });

        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeFalseStatement(statementView, etStatement);
            }
        });

        falseEditTexts.add(etStatement);
        containerFalseStatements.addView(statementView);
        updateUI();
    }

    private void removeTrueStatement(View statementView, EditText etStatement) {
        // trueEditTexts and the container are appended in the same order, so removing from both
        // keeps their positions aligned.
        trueEditTexts.remove(etStatement);
        containerTrueStatements.removeView(statementView);

        // Renumber remaining statements
        renumberTrueStatements();
        updateUI();
    }

    private void removeFalseStatement(View statementView, EditText etStatement) {
        falseEditTexts.remove(etStatement);
        containerFalseStatements.removeView(statementView);

        // Renumber remaining statements
        renumberFalseStatements();
        updateUI();
    }

    private void renumberTrueStatements() {
        // Labels follow container position. Removing #2 of three rows relabels the old #3 as #2.
        for (int i = 0; i < containerTrueStatements.getChildCount(); i++) {
            View child = containerTrueStatements.getChildAt(i);
            TextView tvNumber = child.findViewById(R.id.tv_statement_number);
            if (tvNumber != null) {
                tvNumber.setText("TRUE #" + (i + 1));
            }
        }
    }

    private void renumberFalseStatements() {
        for (int i = 0; i < containerFalseStatements.getChildCount(); i++) {
            View child = containerFalseStatements.getChildAt(i);
            TextView tvNumber = child.findViewById(R.id.tv_statement_number);
            if (tvNumber != null) {
                tvNumber.setText("FALSE #" + (i + 1));
            }
        }
    }

    /**
     * Recomputes counters and button states from the current text of every row. It runs after
     * every keystroke, add, remove and request end.
     */
    private void updateUI() {
        // Count valid statements (at least 10 characters)
        int validTrue = 0;
        for (EditText et : trueEditTexts) {
            // Only trimmed text counts. "   hi   " has length 2 and is not valid.
            if (et.getText().toString().trim().length() >= 10) {
                validTrue++;
            }
        }

        int validFalse = 0;
        for (EditText et : falseEditTexts) {
            if (et.getText().toString().trim().length() >= 10) {
                validFalse++;
            }
        }

        // Update counters
        tvTrueCount.setText(validTrue + "/10");
        tvFalseCount.setText(validFalse + "/10");

        // Enable/disable add buttons
        btnAddTrue.setEnabled(trueEditTexts.size() < 10);
        btnAddFalse.setEnabled(falseEditTexts.size() < 10);

        // While the create request is pending the button stays disabled
        if (isCreating) return;

        // Enable/disable create button
        boolean hasTitle = !etQuizTitle.getText().toString().trim().isEmpty();
        // Rows are capped at 10 per side, so reaching 10 valid means every row on that side is
        // filled.
        boolean hasEnoughStatements = validTrue == 10 && validFalse == 10;
        btnCreateQuiz.setEnabled(hasTitle && hasEnoughStatements);

        // Update button text
        if (btnCreateQuiz.isEnabled()) {
            btnCreateQuiz.setText("Create Quiz (Ready!)");
        } else {
            // Counts only missing statements, not the title. For example, 7 valid TRUE and 10
            // valid FALSE gives 3. With all 20 valid but no title, it gives 0.
            int remaining = (10 - validTrue) + (10 - validFalse);
            btnCreateQuiz.setText("Create Quiz (Need " + remaining + " more statements)");
        }
    }

    private void createQuiz() {
        String title = etQuizTitle.getText().toString().trim();
        String description = etQuizDescription.getText().toString().trim();

        // Rechecked here because the button state is only as current as the last updateUI call.
        if (title.isEmpty()) {
            UIUtils.showErrorSnackbar(findViewById(android.R.id.content), "Quiz title is required");
            return;
        }

        // Collect TRUE statements
        trueStatements.clear();
        for (EditText et : trueEditTexts) {
            String statement = et.getText().toString().trim();
            if (statement.length() >= 10) { // Minimum 10 characters for meaningful statements
                trueStatements.add(statement);
            }
        }

        // Collect FALSE statements
        falseStatements.clear();
        for (EditText et : falseEditTexts) {
            String statement = et.getText().toString().trim();
            if (statement.length() >= 10) { // Minimum 10 characters for meaningful statements
                falseStatements.add(statement);
            }
        }

        // Validate
        if (trueStatements.size() != 10 || falseStatements.size() != 10) {
            UIUtils.showErrorSnackbar(findViewById(android.R.id.content), "Need exactly 10 TRUE and 10 FALSE statements");
            return;
        }

        // Disables the create button while the request is pending, which prevents a second
        // submission.
        showLoading();

        // Create quiz via API
        createQuizViaAPI(title, description, trueStatements, falseStatements);
    }

    private void createQuizViaAPI(String title, String description, List<String> trueStatements, List<String> falseStatements) {
        // The language is always sent as "en", and the user id comes from the session.
        apiService.createQuizTrueFalse(getCurrentUserId(), title, description, "en", trueStatements, falseStatements,
                new ApiService.ApiCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // hideLoading runs updateUI, which restores the button's enabled state and
                        // label.
                        hideLoading();
                        try {
                            // A missing "status" or "message" key throws, and the catch below
                            // reports a generic failure.
                            if (response.getString("status").equals("success")) {
                                UIUtils.showSuccessSnackbar(findViewById(android.R.id.content), "Quiz created successfully! Others can now play your quiz and earn you money.");
                                finish();
                            } else {
                                UIUtils.showErrorSnackbar(findViewById(android.R.id.content), response.getString("message"));
                            }
                        } catch (Exception e) {
                            UIUtils.showErrorSnackbar(findViewById(android.R.id.content), "Failed to process response");
                        }
                    }

                    @Override
                    public void onError(String error) {
                        hideLoading();
                        UIUtils.showErrorSnackbar(findViewById(android.R.id.content), "Failed to create quiz: " + error);
                    }
                });
    }

    @Override
    protected void showLoading() {
        isCreating = true;
        btnCreateQuiz.setEnabled(false);
        btnCreateQuiz.setText("Creating Quiz...");
    }

    @Override
    protected void hideLoading() {
        // Clearing the pending flag and recomputing from current input undoes showLoading.
        isCreating = false;
        updateUI(); // This will set the button back to its enabled/disabled state
    }
}
