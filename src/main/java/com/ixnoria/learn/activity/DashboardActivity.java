/*
 * Posts the user's subscription to a remote endpoint as soon as the screen is created, and unlocks
 * its button once the server accepts the post. onCreate builds the progress dialog, disables the
 * button and calls syncSQLiteMySQLDB. That method refreshes the static profile fields on
 * MainActivity and Login from the default SharedPreferences through checkPrefs. It then packs the
 * "mysub" intent extra, the email and the country into a one-element JSON array with composeJSON
 * and sends it as the "renJSON" form field. The result is reported with toasts, and cancelPost
 * forwards the "sukey" extra on to MainActivity.
 */
package com.ixnoria.learn.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ixnoria.learn.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class DashboardActivity extends AppCompatActivity {
  // Progress Dialog Object
  ProgressDialog prgDialog;
  HashMap<String, String> queryValues;
  //UI Button
  private Button postButton;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dashboard_activity);

    prgDialog = new ProgressDialog(this);
    prgDialog.setMessage(getString(R.string.Processing));
    prgDialog.setCancelable(false);

    //clickable button
    postButton = findViewById(R.id.btnCancel);
    // The button stays disabled until onSuccess enables it and relabels it, so the user cannot go
    // on before the server has accepted the post.
    postButton.setEnabled(false);
    postButton.setText(R.string.PostMyApplication);

    //call post method
    syncSQLiteMySQLDB();

  }

  public void cancelPost(View view) {


    callHomeActivity(view);
  }

  public void callHomeActivity(View view) {

    // The key is passed straight through from the intent that started this activity, and it is
    // null if that intent carried no "sukey" extra.
    String skey = getIntent().getStringExtra("sukey");

    Intent objIntent = new Intent(getApplicationContext(), MainActivity.class);

    objIntent.putExtra("sukey", skey);

    startActivityForResult(objIntent, 0);

  }

  /**
   * Posts the user's subscription to the server.
   */
  public void syncSQLiteMySQLDB() {

    // Create AsycnHttpClient object
    AsyncHttpClient client = new AsyncHttpClient();
    RequestParams params = new RequestParams();

    // This must run before composeJSON, because the email and country are read from the static
    // fields that checkPrefs overwrites.
    checkPrefs();

    // Put converted Json String into params
    params.put("renJSON", composeJSON(getIntent().getStringExtra("mysub"), MainActivity.Myemail, Login.Mycountry));

    // Invoke RESTful Web Service with Http parameters
    checkPrefs();
    // Any status other than 404 or 500 falls through to the generic Error3 message.
    client.post("https://quizapp.example/learn/subscribe.php", params, new AsyncHttpResponseHandler() {

      // Upon successful transaction
      // When Http response code is '200'
      @Override
      public void onSuccess(String response) {

        Toast.makeText(getApplicationContext(), getString(R.string.RegistrationSucces),
                      Toast.LENGTH_LONG).show();

        // The button is enabled only after a successful response, so the proceed action depends on
        // the server call succeeding.
        postButton.setEnabled(true);
        postButton.setText(R.string.proceed);

      }

      // When the request fails
      @Override
      public void onFailure(int statusCode, Throwable error,
                            String content) {
        // Show Toast
        // When Http response code is '404'
        if(statusCode == 404){
          Toast.makeText(getApplicationContext(), getString(R.string.Error1),
                        Toast.LENGTH_LONG).show();
        }
        // When Http response code is '500'
        else if(statusCode == 500){
          Toast.makeText(getApplicationContext(), getString(R.string.Error2),
                        Toast.LENGTH_LONG).show();
        }
        // When Http response code other than 404, 500
        else{
          Toast.makeText(getApplicationContext(), getString(R.string.Error3),
                        Toast.LENGTH_LONG).show();
        }
      }
    });
  }


  /**
   * Method which converts Arraylist to JSON Array
   *
   * */

  public String composeJSON(String renMySub, String renMyEmail, String renCountry){
    // For ("a", "b@c", "X") this yields [{"mysub":"a","email":"b@c","country":"X"}], though the
    // key order may vary because the map is a HashMap.
    ArrayList<HashMap<String, String>> renJSONList=new ArrayList<HashMap<String, String>>();
    HashMap<String, String> renJSONMap=new HashMap<String, String>();

    renJSONMap.put("mysub", renMySub);
    renJSONMap.put("email", renMyEmail);
    renJSONMap.put("country", renCountry);

    renJSONList.add(renJSONMap);

    Gson gson = new GsonBuilder().create();
    //Use GSON to serialize Array List to JSON
    return gson.toJson(renJSONList);
  }

  //checkPrefs
  public void checkPrefs() {

    //input stored data if exists

    SharedPreferences settings  = PreferenceManager.getDefaultSharedPreferences(this);

    // Missing preferences become empty strings rather than null, so the JSON always gets string
    // values for email and country.
    MainActivity.Myname = settings.getString("Name", "" );
    MainActivity.Myemail = settings.getString("Email", "" );
    MainActivity.Myphone = settings.getString("Phone", "" );
    MainActivity.NoOfFriends = settings.getString("Friends", "" );
    Login.Mycountry = settings.getString("Country", "" );

  }

  public void setPrgDialog() {
    // Replaces whatever dialog onCreate created with a new one that shows the loading text.
    prgDialog = new ProgressDialog(this);
    // Set Progress Dialog Text
    prgDialog.setMessage(getString(R.string.loading));
    // Set Cancelable as False
    prgDialog.setCancelable(false);
    prgDialog.show();



    Timer timer = new Timer();
    // The task first runs after 5000 ms and then every 15000 ms on the Timer's background thread,
    // and each run hops to the UI thread.
    timer.schedule (new TimerTask() {

      @Override
      public void run() {
        DashboardActivity.this.runOnUiThread (new Runnable() {
          @Override
          public void run() {

          }
        });
      }
    }, 5000, 15000);

  }
}
