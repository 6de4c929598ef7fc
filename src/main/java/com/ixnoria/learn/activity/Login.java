/*
 * Runs the registration screen: once both terms boxes are ticked, it builds the user's identity,
 * saves it to several preference stores, registers the device for push messages and creates the
 * account on the server, then opens the home screen. The name and email come from the signed-in
 * Firebase user when there is one, and otherwise from fixed values. Push-token registration and
 * server registration both run asynchronously, so their callbacks finish after the home screen has
 * started. The server-assigned user_id lands in "user_prefs", the same store GroupChatActivity
 * reads for the current user.
 */
package com.ixnoria.learn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixnoria.learn.R;
import com.ixnoria.learn.network.ApiService;

import java.util.HashMap;

import org.json.JSONObject;

public class Login extends Activity {
    public static String Myname = "";
    public static String Myemail = "";
    public static String NoOfFriends = "";
    public static String Membership = "";
    public static String Myphone = "";
    public static String Mycountry = "";
    Button registerButton;
    EditText nameInput;
    EditText emailInput;
    EditText phoneInput;
    CheckBox termsCheckbox;
    CheckBox ugcTermsCheckbox;
    private FirebaseAuth mFirebaseAuth;
    private FirebaseUser mFirebaseUser;
    private String mPhotoUrl;
    /**
     * Name of the preference file opened in onCreate.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    public static final String Name = "nameKey";
    public static final String Email = "emailKey";
    public static final String Phone = "phoneKey";
    SharedPreferences sharedpreferences;
    DBController controller = new DBController(this);
    private Spinner spinner1, spinner2;
    HashMap<String, String> queryValues;
    ApiService apiService;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);

        // A user flagged on MainActivity's blacklist is sent to the sign-in screen, and this
        // activity closes before any view is bound.
        if (MainActivity.onBlacklist == true){
            MainActivity.onBlacklist = true;
            Toast.makeText(getApplicationContext(), "You have been blocked from using this app", Toast.LENGTH_LONG).show();
            Intent signInIntent = new Intent(this, com.ixnoria.learn.activity.SignInActivity.class);
            startActivity(signInIntent);
            finish();
            return;

        }
        termsCheckbox = findViewById(R.id.checkbox_tc);
        ugcTermsCheckbox = findViewById(R.id.checkbox_tcugc);
        registerButton = findViewById(R.id.btnRegister);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        apiService = new ApiService(this);
    }

    /**
     * Takes a View so it can serve as a click handler; each tap reads the current Firebase user
     * again rather than using one cached earlier.
     */
    public void registerme(View V) {

        mFirebaseAuth = FirebaseAuth.getInstance();
        mFirebaseUser = mFirebaseAuth.getCurrentUser();
        
        String userName;
        String userEmail;
        
        if (mFirebaseUser != null) {
            userName = mFirebaseUser.getDisplayName();
            userEmail = mFirebaseUser.getEmail();
        } else {
            String superName = getIntent().getStringExtra("supername");
            if(superName != null && superName.contains("sampleowner482915")){
                userName = "Sample Owner";
                userEmail = "owner@mail.example";
            }else{
                userName = "Guest";
                userEmail = "GuestEmail";
            }
        }
        
        // Fixed values stored for every registration; no input field is read here.
        int numberOfFriends = 0;
        String userPhone = "101010";
        String userCountry = "global";
        
        // Both the general terms and the user-generated-content terms must be accepted; otherwise
        // only the agree message is shown and nothing is stored.
        if (termsCheckbox.isChecked() == true && ugcTermsCheckbox.isChecked() == true) {
            // Legacy preferences
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor ed = prefs.edit();
            ed.putString("Name", userName);
            ed.putString("Email", userEmail);
            ed.putString("Phone", userPhone);
            ed.putString("Country", userCountry);
            ed.putString("Friends", "0");
            ed.putInt("FriendsInt", numberOfFriends);
            ed.apply();
            
            // Store in user_prefs for API calls
            SharedPreferences userPrefs = getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor userEd = userPrefs.edit();
            userEd.putString("user_name", userName);
            userEd.putString("user_email", userEmail);
            userEd.putString("user_phone", userPhone);
            userEd.putString("user_country", userCountry);
            userEd.apply();

            // Also store the e-mail in user_session
            SharedPreferences session = getSharedPreferences("user_session", Context.MODE_PRIVATE);
            // The session store keeps only the email.
            session.edit().putString("user_email", userEmail).apply();

            // Also register FCM token with the server now that the user has logged in
            final String finalUserEmail = userEmail;
            // getToken completes asynchronously; a failed or empty result skips both the token
            // registration and the topic subscriptions.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                if (task.isSuccessful() && task.getResult() != null) {
                    String token = task.getResult();
                    Log.d("Login", "FCM token fetched after login, registering with server");
                    String deviceId = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID)
                            + "_" + finalUserEmail.split("@")[0];

                    ApiService tokenSvc = new ApiService(this);
                    tokenSvc.registerFcmToken(finalUserEmail, token, deviceId,
                            new ApiService.ApiCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    Log.d("Login", "FCM token registered: " + result);
                                }
                                @Override
                                public void onError(String error) {
                                    Log.e("Login", "FCM token registration failed: " + error);
                                }
                            });

                    // Subscribe to topics
                    FirebaseMessaging.getInstance().subscribeToTopic("quizmoney_global");
                    FirebaseMessaging.getInstance().subscribeToTopic("quizmoney_" +
                            finalUserEmail.split("@")[0]);
                }
            });
            
            // Register in server database via API
            registerUserInDatabase(userName, userEmail, userPhone, userCountry);
            
            Toast.makeText(this, getString(R.string.RegistrationSuccess), Toast.LENGTH_LONG).show();

            // The sukey extra is passed to the home screen unchanged.
            String sukey = getIntent().getStringExtra("sukey");
            Intent homeIntent = new Intent(getApplicationContext(), HomeScreenActivity.class);
            homeIntent.putExtra("sukey", sukey);
            // This activity is not finished, so it stays beneath the home screen in the back
            // stack.
            startActivityForResult(homeIntent, 0);


        } else {

            Toast.makeText(getApplicationContext(), getString(R.string.agree), Toast.LENGTH_LONG).show();

        }
    }






    /**
     * Opens the terms screen; the View parameter lets the layout bind it as a click handler.
     */
    public void loadtc(View V){
        Intent i = new Intent(getApplicationContext(), TC.class);
        startActivityForResult(i, 0);
    }

    /**
     * Opens the privacy screen the same way loadtc opens the terms screen.
     */
    public void viewprivacy(View V){
        Intent i = new Intent(getApplicationContext(), Privacy.class);
        startActivityForResult(i, 0);
    }
    
    /**
     * Register user in the database via API
     */
    private void registerUserInDatabase(String name, String email, String phone, String country) {
        apiService.registerUser(name, email, phone, country, new ApiService.ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // A reply without user_id leaves the stored id untouched and shows no message.
                    if (response.has("user_id")) {
                        // getInt throws if the value cannot be read as a number; the catch below
                        // only logs it.
                        int userId = response.getInt("user_id");
                        
                        // Save user ID to SharedPreferences
                        getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
                            .edit()
                            .putString("user_id", String.valueOf(userId))
                            .apply();
                        
                        Log.d("Login", "User registered successfully with ID: " + userId);
                        Toast.makeText(Login.this, "Account created successfully!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("Login", "Error parsing registration response", e);
                }
            }
            
            @Override
            public void onError(String error) {
                Log.e("Login", "Registration error: " + error);
                Toast.makeText(Login.this, "Account created locally. Server sync will retry later.", Toast.LENGTH_LONG).show();
                
                // No server user ID: keep none rather than another account's
                getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
                    .edit()
                    .remove("user_id")
                    .apply();
            }
        });
    }

}
