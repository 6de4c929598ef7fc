/*
 * Signs a user in with Google and then with the app's backend. A tap starts the Google account
 * picker, onActivityResult hands the returned account to authenticateWithBackend, and that sends
 * its id, ID token and profile fields through the inherited apiService. On a success status the
 * returned user JSON becomes a User saved via sessionManager, an analytics event is logged for
 * accounts created within the last minute, and MainActivity replaces this task. An already
 * signed-in user skips straight to MainActivity before any layout is set.
 */
package com.ixnoria.learn.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnoria.learn.R;
import com.ixnoria.learn.activity.MainActivity;
import com.ixnoria.learn.api.ApiService;
import com.ixnoria.learn.models.User;
import com.ixnoria.learn.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class SignInActivity extends BaseActivity {
    /**
     * Request code that ties onActivityResult back to the intent started in signIn; results with
     * other codes only reach the superclass.
     */
    private static final int RC_SIGN_IN = 9001;
    
    private Button btnSignIn;
    private ProgressBar progressBar;
    private GoogleSignInClient googleSignInClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Check if user is already logged in
        if (isUserLoggedIn()) {
            startMainActivity();
            return;
        }
        
        setContentView(R.layout.activity_sign_in);
        
        initViews();
        configureGoogleSignIn();
        setupListeners();
    }

    private void initViews() {
        btnSignIn = findViewById(R.id.btn_sign_in);
        progressBar = findViewById(R.id.progress_bar);
        // the layout's privacy and admin controls are the launcher's: this screen has no handlers for them
        findViewById(R.id.tv_privacy_policy).setVisibility(View.GONE);
        findViewById(R.id.tv_admin).setVisibility(View.GONE);
    }

    private void configureGoogleSignIn() {
        // requestIdToken with the web client id makes the account carry an ID token, which
        // authenticateWithBackend forwards; email and profile supply the other fields it sends.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .requestProfile()
                .build();
        
        googleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    private void setupListeners() {
        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    private void signIn() {
        // The button is disabled before the picker opens and re-enabled only by hideLoading on a
        // Google failure or a backend reply, which blocks a second request while one is pending.
        showLoading();
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when Google sign-in did not produce an account; the
            // loading state is then cleared so the user can try again.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            authenticateWithBackend(account);
        } catch (ApiException e) {
            hideLoading();
            UIUtils.showErrorSnackbar(findViewById(android.R.id.content), 
                "Google Sign-In failed: " + e.getMessage());
        }
    }

    private void authenticateWithBackend(GoogleSignInAccount account) {
        String googleId = account.getId();
        String email = account.getEmail();
        String name = account.getDisplayName();
        // The photo URL is optional and is sent as null when absent.
        String profilePicture = account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : null;

        apiService.authenticateUser(googleId, account.getIdToken(), email, name, profilePicture, new ApiService.ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Loading is cleared before parsing, so every branch below leaves the button
                // usable again.
                hideLoading();
                try {
                    String status = response.getString("status");
                    
                    // A non-success status shows the server's message; if that key is missing, the
                    // throw lands in the outer catch and the generic text is shown instead.
                    if (status.equals("success")) {
                        JSONObject data = response.getJSONObject("data");
                        JSONObject userJson = data.getJSONObject("user");
                        
                        // Create user object
                        User user = new User();
                        user.setId(userJson.getInt("id"));
                        user.setGoogleId(userJson.getString("google_id"));
                        user.setEmail(userJson.getString("email"));
                        user.setName(userJson.getString("name"));
                        // optString keeps a missing picture from failing sign-in; every other user
                        // field is required and aborts through the outer catch.
                        user.setProfilePicture(userJson.optString("profile_picture"));
                        user.setCurrentBalance(userJson.getDouble("current_balance"));
                        user.setTotalEarned(userJson.getDouble("total_earned"));
                        user.setTotalWithdrawn(userJson.getDouble("total_withdrawn"));
                        user.setCreatedAt(userJson.getString("created_at"));
                        
                        // Save user session
                        sessionManager.createSession(user);
                        
                        // Check if this is a new user (registered in last 1 minute)
                        boolean isNewUser = false;
                        try {
                            String createdAt = userJson.getString("created_at");
                            // Parses created_at as UTC in this exact pattern; example: a value 30
                            // seconds old gives timeDiff 30000, under 60000, so the user counts as
                            // new. A parse failure or another format leaves isNewUser false, so no
                            // event is sent.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                            Date createdDate = sdf.parse(createdAt);
                            long timeDiff = System.currentTimeMillis() - createdDate.getTime();
                            
                            // If account was created within last minute, it's a new user
                            isNewUser = timeDiff < 60000; // 1 minute in milliseconds
                        } catch (Exception e) {
                            // If we can't parse date, assume not new user
                        }
                        
                        // Track registration event for new users only
                        if (isNewUser) {
                            // Analytics logging is posted to the main thread.
                            runOnUiThread(() -> {
                                FirebaseAnalytics.getInstance(SignInActivity.this).logEvent("registration_completed", null);
                            });
                        }
                        
                        // Navigate to main activity; a toast outlives this finishing screen
                        startMainActivity();
                        Toast.makeText(getApplicationContext(), 
                            "Welcome to QuizMoney, " + user.getName() + "!", Toast.LENGTH_LONG).show();
                    } else {
                        UIUtils.showErrorSnackbar(findViewById(android.R.id.content), 
                            response.getString("message"));
                    }
                } catch (Exception e) {
                    UIUtils.showErrorSnackbar(findViewById(android.R.id.content), 
                        "Failed to process authentication");
                }
            }

            @Override
            public void onError(String error) {
                hideLoading();
                UIUtils.showErrorSnackbar(findViewById(android.R.id.content), 
                    "Authentication failed: " + error);
            }
        });
    }

    /**
     * NEW_TASK with CLEAR_TASK drops this screen and anything beneath it, so back from
     * MainActivity cannot return here.
     */
    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        btnSignIn.setEnabled(false);
        btnSignIn.setText("Signing in...");
    }

    @Override
    protected void hideLoading() {
        progressBar.setVisibility(View.GONE);
        btnSignIn.setEnabled(true);
        btnSignIn.setText("Sign in with Google");
    }
}
