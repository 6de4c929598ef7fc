/*
 * SQLiteOpenHelper creates learn.db on first open and calls onUpgrade only when the version passed
 * above 1 rises; with both callbacks empty, opening it only creates the file.
 */
package com.ixnoria.learn.activity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// The app's local SQLite database helper; the screens open it but keep no tables in it yet.
public class DBController extends SQLiteOpenHelper {

    public DBController(Context context) {
        // The version is 1, so onUpgrade cannot run until this number is raised.
        super(context, "learn.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
