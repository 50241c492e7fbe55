package at.solvonex.mobile.csslib.location.rx;

import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;

import x5.u_2;

/**
 * Checks whether the device's location settings satisfy a given request.
 */
public interface RxGoogleLocationSettings
{
	// Obtain current location settings from google api.
	u_2<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request);

}
