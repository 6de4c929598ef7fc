/*
 * Displays the terms text from the raw resource term in a TextView. When cancelled, it returns to
 * Login and passes on the "sukey" extra this screen was started with.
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

public class TC extends AppCompatActivity {
	ProgressDialog prgDialog;
    

    // Controls
	private Button cancelButton;
    
	HashMap<String, String> queryValues;
	



	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		

		setContentView(R.layout.tc_main);


		TextView myLargeTextView = findViewById (R.id.mylargeText);

		byte[] b;

		// Read the terms text from res/raw/term
		try (InputStream is = this.getResources().openRawResource(R.raw.term)) {

			// The available byte count is used as the buffer size
			b = new byte[is.available()];

			// Read all bytes from the input stream to the byte array
			is.read(b);

			// The bytes are decoded with the platform's default charset.
			myLargeTextView.setText(new String(b));

		} catch (Exception e) {
			// Any failure to open or read the resource shows this message instead of the terms.
			myLargeTextView.setText("Error: can't show terms.");
			
		}
	}

	
	
	public void cancelPost(View v) {
		
		callHomeActivity(v);
	}
	
	
public void callHomeActivity(View view) {
		
		// This is null when the starting intent carried no "sukey", in which case Login receives a
		// null extra.
		String sukey = getIntent().getStringExtra("sukey");
		
		//pass the selection to next Activity
		Intent loginIntent = new Intent(getApplicationContext(), Login.class);
		
		
		loginIntent.putExtra("sukey", sukey);  
		
		startActivityForResult(loginIntent, 0);
	}





    
}
