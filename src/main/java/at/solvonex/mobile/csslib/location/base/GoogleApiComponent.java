/*
 * Base for components that need a connected Google API client; subclasses share one connection
 * stream, built once per instance, and start their work from each emitted client.
 */
package at.solvonex.mobile.csslib.location.base;

import at.solvonex.mobile.csslib.location.rx.RxGoogleApiClient;

import com.google.android.gms.common.api.GoogleApiClient;

import io.reactivex.Observable;

public abstract class GoogleApiComponent {

    private final Observable<GoogleApiClient> connect;

    protected GoogleApiComponent(RxGoogleApiClient rxGoogleApiClient) {
        // shared connection: replays the last client and stays connected while subscribed
        connect = rxGoogleApiClient.connect()
                .replay(1)
                .refCount();
    }

    protected Observable<GoogleApiClient> connect() {
        return connect;
    }
}
