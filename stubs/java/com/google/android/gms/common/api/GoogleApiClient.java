// Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient: there is no
// Play services process to bind to, so connect() succeeds at once and tells the registered callbacks.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final List<Api> apis = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            if (apis.isEmpty()) throw new IllegalStateException("must call addApi() to add at least one API");
            return new GoogleApiClient();
        }
    }

    private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
    private boolean connected;

    private GoogleApiClient() {
    }

    public synchronized void registerConnectionCallbacks(ConnectionCallbacks listener) {
        callbacks.add(listener);
    }

    public synchronized void unregisterConnectionCallbacks(ConnectionCallbacks listener) {
        callbacks.remove(listener);
    }

    /**
     * Ignored in this stub, which never reports a failure; Play services keeps the listener.
     */
    public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
    }

    public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
    }

    /**
     * Calls onConnected synchronously on the caller's thread with a null hint; Play services
     * connects asynchronously.
     */
    public void connect() {
        List<ConnectionCallbacks> toCall;
        synchronized (this) {
            if (connected) return;
            connected = true;
            toCall = new ArrayList<>(callbacks);
        }
        for (ConnectionCallbacks c : toCall) c.onConnected(null);
    }

    public synchronized void disconnect() {
        connected = false;
    }
}
