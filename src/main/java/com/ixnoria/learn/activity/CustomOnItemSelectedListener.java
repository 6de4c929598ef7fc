/*
 * Shows a short toast naming the chosen item whenever an AdapterView reports a selection, and does
 * nothing when the selection is cleared.
 */
package com.ixnoria.learn.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

public class CustomOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

    public void onItemSelected(AdapterView<?> parent, View view, int pos,
            long id) {
            Toast.makeText(parent.getContext(),
                    "Selection : " + parent.getItemAtPosition(pos).toString(),
                    Toast.LENGTH_SHORT).show();
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
