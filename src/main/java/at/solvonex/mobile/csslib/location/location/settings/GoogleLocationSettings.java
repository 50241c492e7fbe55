package at.solvonex.mobile.csslib.location.location.settings;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsResponse;

import x5.u_2;

public interface GoogleLocationSettings {

    /**
     * Checks whether the device location settings satisfy the given request.
     */
    u_2<LocationSettingsResponse> checkLocationSettings(LocationRequest locationRequest);

}
