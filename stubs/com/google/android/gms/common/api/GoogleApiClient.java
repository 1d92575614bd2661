// Stand-in for Google Play services' GoogleApiClient (stubs/): connects when Google's services are installed.
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);
        void onConnectionSuspended(int i);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Builder b;
    private boolean connected;

    private GoogleApiClient(Builder b) { this.b = b; }
    public boolean isConnected() { return connected; }

    /**
     * Reports through the callbacks before returning, unlike the real connect, which returns at
     * once and reports later.
     */
    public void connect() {
        try {
            b.context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
        } catch (PackageManager.NameNotFoundException e) {
            if (b.failed != null) b.failed.onConnectionFailed(new ConnectionResult(1)); // SERVICE_MISSING
            return;
        }
        connected = true;
        if (b.callbacks != null) b.callbacks.onConnected(null);
    }

    public void disconnect() {
        connected = false;
    }

    public static class Builder {
        final Context context;
        ConnectionCallbacks callbacks;
        OnConnectionFailedListener failed;

        public Builder(Context context) { this.context = context; }
        /**
         * Ignores the API and options.
         */
        public Builder addApi(String api, GoogleSignInOptions options) { return this; }
        public Builder addConnectionCallbacks(ConnectionCallbacks c) { callbacks = c; return this; }
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener l) { failed = l; return this; }
        public GoogleApiClient build() { return new GoogleApiClient(this); }
    }
}
