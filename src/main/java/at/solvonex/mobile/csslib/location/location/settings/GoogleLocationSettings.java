/*
 * Checks whether the device's location settings satisfy a given location request, emitting the
 * settings response or an error.
 */
package at.solvonex.mobile.csslib.location.location.settings;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsResponse;

import io.reactivex.Single;

public interface GoogleLocationSettings {

    Single<LocationSettingsResponse> checkLocationSettings(LocationRequest locationRequest);

}
