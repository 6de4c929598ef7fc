/*
 * Lets the user add a friend by name and email, or share an invite link. The name and email fields
 * can be prefilled from a deep link's last two path segments. On submit, the user's own profile is
 * read from default preferences into static fields. The friend and the user are then posted as one
 * JSON array, and the app returns to MainActivity whether the post succeeds or fails. Every return
 * to MainActivity forwards the "sukey" extra this activity was started with.
 */
package com.ixnoria.learn.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixnoria.learn.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddPal extends Activity {

    //Initializing variables
    private Button btnSubmit;
    private Spinner spinner1, spinner2, spinner3;
    /**
     * Static, so these values are shared by all instances. Each checkPrefs call overwrites them.
     */
    public static String Myname = "";
    public static String Myemail = "";
    public static String Myphone = "";
    public static String NoOfFriends = "";
    public static String Mycountry = "";
    private String friendRequestor;

    ProgressDialog prgDialog;
    EditText bname, bemail;
    DBController controller = new DBController(this);

    private Uri uri;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_pal); //loading XML layout file.

        // Instantiate Progress Dialog object
        prgDialog = new ProgressDialog(this);
        // Set Progress Dialog Text
        prgDialog.setMessage("...");
        // Set Cancelable as False
        prgDialog.setCancelable(false);

        bname = findViewById(R.id.etContent);
        bemail = findViewById(R.id.etEmail);



        getDeeplink();
    }



    /**
     * Has the public void (View) signature used by layout onClick handlers. checkPrefs runs first
     * so the user's own name and email are current before posting.
     */
    public void addPost(View view){
        HashMap<String, String> queryValues = new HashMap<String, String>();
        String ThisName = bname.getText().toString();
        String ThisEmail  = bemail.getText().toString();
        checkPrefs();
        SendPost(ThisName, ThisEmail, Myname, Myemail);
    }

    public void addPostShare(View view){
        checkPrefs();
        Intent talkIntent = new Intent(Intent.ACTION_SEND);
        talkIntent.setType("text/plain");
        // A name of "first last" becomes "first_last". The email is percent-encoded except for
        // '@'.
        String linkName = Myname.replace(" ", "_");
        String sLink = "https://www.appsite.example/learn/welcome.php?invitedby="+ Uri.encode(Myemail, "@") + "&myname="+ Uri.encode(linkName);
        talkIntent.putExtra(Intent.EXTRA_TEXT, sLink);
        startActivity(Intent.createChooser(talkIntent, "Invite others to be your MoneyFriend"));
    }

    /**
     * The "sukey" extra is passed through unchanged and is null if this activity did not receive
     * one.
     */
    public void callHomeActivity(View view) {
        final String sukey = getIntent().getStringExtra("sukey");
        Intent objIntent = new Intent(getApplicationContext(),
                MainActivity.class);
        objIntent.putExtra("sukey", sukey);
        startActivityForResult(objIntent, 0);
    }

    public void cancelPost(View view) {
        callHomeActivity(view);
    }

    /**
     * Sends the JSON from composeJSON as the single form field "renJSON". The progress dialog
     * stays up until either callback dismisses it.
     */
    public void SendPost(String buddyName, String buddyEmail, String myName, String myEmail) {
        //Instantiate Http Client Object
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Show Progress Dialog
        prgDialog.show();
        params.put("renJSON", composeJSON(buddyName, buddyEmail,
                myName, myEmail));
        client.post("https://appsite.example/amp/postnewpal.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response){
                // Hide Progress Dialog
                prgDialog.dismiss();
                System.out.println(response);
                Toast.makeText(getApplicationContext(), R.string.AddPal, Toast.LENGTH_LONG).show();
                final String sukey = getIntent().getStringExtra("sukey");
                Intent objIntent = new Intent(getApplicationContext(),
                        MainActivity.class);
                objIntent.putExtra("sukey", sukey);
                startActivityForResult(objIntent, 0);
            }
            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                // Hide Progress Dialog
                prgDialog.dismiss();

                // Status 404, 500 and everything else each show a different message, but all three
                // return to MainActivity.
                if(statusCode == 404){

                    Toast.makeText(getApplicationContext(), R.string.Error1, Toast.LENGTH_LONG).show();
                    goBack();
                }else if(statusCode == 500){
                    Toast.makeText(getApplicationContext(), R.string.Error2, Toast.LENGTH_LONG).show();
                    goBack();
                }else{
                    Toast.makeText(getApplicationContext(), R.string.Error3, Toast.LENGTH_LONG).show();
                    goBack();
                }
            }
        });
    }

    /**
     * Always yields a one-element JSON array holding one object with the buddyname, buddyemail,
     * myname and myemail keys. Key order inside the object follows HashMap iteration, not
     * insertion.
     */
    public String composeJSON(String buddyName, String buddyEmail, String myName, String myEmail) {
        ArrayList<HashMap<String, String>> contactList = new ArrayList<HashMap<String, String>>();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("buddyname", buddyName);
        map.put("buddyemail", buddyEmail);
        map.put("myname", myName);
        map.put("myemail", myEmail);

        contactList.add(map);

        return new GsonBuilder().create().toJson(contactList);
    }


    /**
     * A missing key becomes an empty string, so an unset profile posts and shares empty values
     * instead of failing.
     */
    public void checkPrefs(){
        SharedPreferences mainPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        Myname = mainPrefs.getString("Name", "");
        Myemail = mainPrefs.getString("Email", "");
        Myphone = mainPrefs.getString("Phone", "");
        NoOfFriends = mainPrefs.getString("Friends", "");
        Mycountry = mainPrefs.getString("Country", "");
    }

    /**
     * Same navigation as callHomeActivity. It is used after a failed post.
     */
    public void goBack(){
        final String sukey = getIntent().getStringExtra("sukey");
        Intent objIntent = new Intent(getApplicationContext(),
                MainActivity.class);
        objIntent.putExtra("sukey", sukey);
        startActivityForResult(objIntent, 0);
    }

    public void addListenerOnSpinnerItemSelection() {
    }

     private void getDeeplink() {
        Intent intent = getIntent();
        uri = intent.getData();

        // Requires at least one path segment, so a link with an empty path leaves the fields
        // untouched.
        if(uri != null && !uri.getPathSegments().isEmpty()) {
            // Deep link path ends with .../<name>/<email>
            List<String> params = uri.getPathSegments();
            String last = params.get(params.size()-1);
            // With segments [p, n, e] the name is "n" and the email is "e". With one segment the
            // index falls back to 0, so both fields get that same segment.
            String second_last = params.get(params.size()>1? params.size()-2:0);

            bname = findViewById(R.id.etContent);
            bemail = findViewById(R.id.etEmail);


            bname.setText(second_last);
            bemail.setText(last);
        }
    }
}
