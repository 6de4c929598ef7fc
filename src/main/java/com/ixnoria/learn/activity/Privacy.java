/*
 * Shows the privacy text bundled as a raw resource in a large text view. The layout's buttons call
 * cancelPost or callHomeActivity, and both open Login, passing on the "sukey" extra this screen
 * was started with.
 */
package com.ixnoria.learn.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnoria.learn.R;

import java.io.InputStream;
import java.util.HashMap;

public class Privacy extends AppCompatActivity {

    private Button button;

    ProgressDialog prgDialog;
    HashMap<String, String> queryValues;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tc_main);

        TextView myText = this.findViewById(R.id.mylargeText);
        // The whole resource is read into one byte array. Any failure shows a fixed error text
        // instead.
        try (InputStream is = getResources().openRawResource(R.raw.privacy)) {
            byte[] b = new byte[is.available()];
            is.read(b);
            myText.setText(new String(b));
        } catch (Exception e) { myText.setText("Error: can't show terms."); }
    }
	
	public void cancelPost(View view){
	callHomeActivity(view);
		}

    public void callHomeActivity(View view){

        // Passed through unchanged; it is null when the starting intent had no "sukey" extra.
        String sukey = getIntent().getStringExtra("sukey");
        Intent objIntent = new Intent(getApplicationContext(), Login.class);
        objIntent.putExtra("sukey", sukey);
        startActivityForResult(objIntent, 0);
    }

}
