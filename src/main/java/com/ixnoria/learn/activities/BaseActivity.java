package com.ixnoria.learn.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnoria.learn.api.ApiService;
import com.ixnoria.learn.utils.SessionManager;

/**
 * Base for screens that need a session and API access. Subclasses must call super.onCreate before
 * touching sessionManager or apiService, since both are null until then.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected SessionManager sessionManager;
    protected ApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager();
        apiService = new ApiService(this);
    }

    /**
     * No-op hook; subclasses override it to reflect a pending request.
     */
    protected void showLoading() {
        // Override in child classes
    }

    protected void hideLoading() {
        // Override in child classes
    }

    protected boolean isUserLoggedIn() {
        return sessionManager.isLoggedIn();
    }

    protected int getCurrentUserId() {
        return sessionManager.getUserId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
