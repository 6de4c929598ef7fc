/*
 * Signs the user in with a Google account, passes the resulting ID token to Firebase
 * Authentication, and then opens the Login screen. onCreate builds a GoogleApiClient that requests
 * an ID token and the email address. A button click starts the Google sign-in screen, and
 * onActivityResult matches RC_SIGN_IN and hands the account to firebaseAuthWithGoogle. The class
 * also opens a privacy page, offers a username and password dialog that opens Login with an extra,
 * and can show a non-cancelable progress dialog.
 */
package com.ixnoria.learn.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.ixnoria.learn.R;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class SignInActivity extends AppCompatActivity implements
        GoogleApiClient.OnConnectionFailedListener,
        View.OnClickListener {

    private static final String TAG = "SignInActivity";

    /**
     * Request code that lets onActivityResult tell the Google sign-in result apart from the
     * results of other launched activities.
     */
    private static final int RC_SIGN_IN = 9001;

    private GoogleApiClient mGoogleApiClient;

    private FirebaseAuth mFirebaseAuth;

    private MaterialButton mSignInButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_in);

        // Firebase auth
        mFirebaseAuth = FirebaseAuth.getInstance();

        // Assign fields
        mSignInButton = findViewById(R.id.btn_sign_in);

        // Assign click listeners
        mSignInButton.setOnClickListener(this);

        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // enableAutoManage ties the client's connection to this activity's lifecycle and reports
        // connection failures to onConnectionFailed. The ID token requested in the options above
        // is what firebaseAuthWithGoogle later needs.
        mGoogleApiClient = new GoogleApiClient.Builder(this)

                .enableAutoManage(this, this)

                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)

                .build();


    }

    @Override
    public void onClick(View view) {
        // The activity is its own click listener, so the view id selects the action; only the
        // sign-in button is handled.
        if (view.getId() == R.id.btn_sign_in) {
            signIn();
        }
    }

    private void signIn() {
        // Initiate sign in flow
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        // The result comes back to onActivityResult under RC_SIGN_IN.
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the intent from GoogleApi.getSignInIntent(...)
        if (requestCode == RC_SIGN_IN) {
            // Converts the returned intent into a result. On failure only a log entry is written,
            // and the user stays on this screen.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            Log.e(TAG, "Got this far Alala" + result);
            if (result.isSuccess()) {

                // Google Sign In was successful, share with Firebase
                GoogleSignInAccount account = result.getSignInAccount();
                firebaseAuthWithGoogle(account);
            } else {
                // Google Sign In failed
                Log.e(TAG, "Google Sign In failed.");
            }
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d(TAG, "firebaseAuthWithGooogle:" + acct.getId());

        // Only the ID token is passed; the access-token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        // Registering the listener with this activity removes it when the activity stops, so
        // onComplete does not run on a stopped screen.
        mFirebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        Log.d(TAG, "signInWithCredential:onComplete:" + task.isSuccessful());

                        // If sign in fails, display a message to the user;
                        // otherwise continue to the login screen.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "signInWithCredential", task.getException());
                            Toast.makeText(SignInActivity.this, "Authentication failed.",
                                    Toast.LENGTH_SHORT).show();

                        } else {

                            Intent intent = new Intent(SignInActivity.this, Login.class);
                            startActivity(intent);
                            // finish removes the sign-in screen from the back stack, so pressing
                            // Back from Login does not return here.
                            finish();
                        }


                    }
                });
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
        // Reached through enableAutoManage when Google Play services cannot connect. The user sees
        // a toast, and the sign-in button stays available.
        Toast.makeText(this, "Google Play Services error.", Toast.LENGTH_SHORT).show();
    }

    public void viewprivacy(View view) {

        // Opens the privacy page in whichever app handles a web ACTION_VIEW intent.
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-server.example/tc/learnprivacy.php"));
        try {
            startActivity(webIntent);
        } catch (NumberFormatException nfe) {
            System.out.println("NumberFormat Exception: invalid input string");
        }

    }

    public void AdminSignIn(View view) {


        AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.MyFB);
        alert.setTitle(R.string.sign_in_other);


        final EditText usernameInput = new EditText(this);
        final EditText passwordInput = new EditText(this);
        usernameInput.setHint(getString(R.string.username));
        usernameInput.setHintTextColor(Color.GRAY);
        passwordInput.setHint(getString(R.string.password));
        passwordInput.setHintTextColor(Color.GRAY);
        // The two fields are stacked vertically and used as the dialog's custom view.
        LinearLayout lay = new LinearLayout(getBaseContext());

        lay.setOrientation(LinearLayout.VERTICAL);

        lay.addView(usernameInput);
        lay.addView(passwordInput);

        alert.setView(lay);

        alert.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                HashMap<String, String> queryValues = new HashMap<>();

                final String user = usernameInput.getText().toString();
                final String pass = passwordInput.getText().toString();

                // If either field does not match its fixed value, the toast is shown. Both fields
                // must match before signInOther runs.
                if ((!user.equals("admin@mail.example") || (!pass.equals("ADMIN_PASSCODE_PLACEHOLDER")))) {


                    Toast.makeText(SignInActivity.this, "Wrong admin passcode.", Toast.LENGTH_LONG).show();

                } else {

                    signInOther();

                }

            }
        });

        alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
            }
        });

        alert.show();

    }

    private void signInOther() {
        Intent intent = new Intent(getApplicationContext(), Login.class);
        // Passes a fixed "supername" extra to Login. Request code 0 is not handled by
        // onActivityResult, which only checks RC_SIGN_IN.
        intent.putExtra("supername", "sampleowner482915");


        startActivityForResult(intent, 0);
    }


    ProgressDialog prgDialog;

    public void setPrgDialog() {
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage(getString(R.string.loading));
        // The dialog is not cancelable, so Back does not dismiss it; it stays until dismiss is
        // called on prgDialog.
        prgDialog.setCancelable(false);

        //Show Dialog
        prgDialog.show();

        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {

                SignInActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                    }

                });
            }

        }, 5000, 15000);

    }
}
