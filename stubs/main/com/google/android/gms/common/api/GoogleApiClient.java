// Stand-in for Play services' GoogleApiClient (sign-in service connection): on this host the connection is always made.
package com.google.android.gms.common.api;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    public interface OnConnectionFailedListener {
        void onConnectionFailed(@NonNull ConnectionResult result);
    }

    public static final class Builder {
        public Builder(Context context) {}

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) { return this; }

        public Builder addApi(Object api, Object options) { return this; }

        public GoogleApiClient build() { return new GoogleApiClient(); }
    }
}
