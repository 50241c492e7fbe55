/*
 * Prepares the Places SDK with the app's key and wraps a fresh client in the library's places
 * service.
 */
package at.solvonex.mobile.csslib.location.places;

import android.content.Context;

import at.solvonex.mobile.csslib.location.rx.RxGooglePlacesApiImpl;

import com.google.android.libraries.places.api.Places;

/**
 * Builds the places service of this library on the Places SDK.
 */
public class GooglePlacesApi {
    /**
     * Initialises the SDK with the API key and returns a service on a new client.
     */
    public static GooglePlaces create(Context context, String apiKey) {
        // Must run before createClient, which needs an initialised SDK.
        Places.initialize(context, apiKey);
        return new GooglePlacesImpl(new RxGooglePlacesApiImpl(Places.createClient(context)));
    }
}
