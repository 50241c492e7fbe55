/*
 * Assembles the library's location and location-settings services from Google Play services
 * objects. It puts together the request parameters, an API client, a location provider and a
 * clock, and returns them behind the library's own interfaces. Callers get services ready to use
 * without touching the Play services types themselves.
 */
package at.solvonex.mobile.csslib.location.location;

import android.content.Context;

import at.solvonex.mobile.csslib.location.location.settings.GoogleLocationSettings;
import at.solvonex.mobile.csslib.location.location.settings.GoogleLocationSettingsImpl;
import at.solvonex.mobile.csslib.location.rx.RxGoogleApiClientImpl;
import at.solvonex.mobile.csslib.location.rx.RxGoogleLocationProviderImpl;
import at.solvonex.mobile.csslib.location.rx.RxGoogleLocationSettingsImpl;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

/**
 * Builds the location services of this library on Google Play services.
 */
public class GoogleLocationApi {
    /**
     * Milliseconds between two location updates.
     */
    private static final long UPDATE_INTERVAL = 5000;

    /**
     * Accurate fixes every few seconds, from the fused provider; ages are measured against the
     * device clock, like the fixes' own times.
     */
    public static GoogleLocation create(Context context) {
        // High accuracy asks the fused provider for the most precise fix. The interval is a target
        // the provider may beat or miss, not a guarantee.
        LocationRequest locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(UPDATE_INTERVAL);
        // Only builds the client with the location API added; it is not connected here.
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .build();
        // The last argument supplies the current time, through a method reference, for measuring
        // location ages.
        return new GoogleLocationImpl(locationRequest,
                new RxGoogleApiClientImpl(googleApiClient),
                new RxGoogleLocationProviderImpl(context),
                System::currentTimeMillis);
    }

    /**
     * Wraps a settings client for this context in the library's settings service.
     */
    public static GoogleLocationSettings createSettings(Context context) {
        return new GoogleLocationSettingsImpl(new RxGoogleLocationSettingsImpl(context));
    }
}
