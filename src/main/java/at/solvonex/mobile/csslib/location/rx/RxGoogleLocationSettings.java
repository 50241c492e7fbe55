/*
 * Contract for checking device location settings against a request, delivering the settings
 * response as a single value or an error.
 */
package at.solvonex.mobile.csslib.location.rx;

import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;

import io.reactivex.Single;

public interface RxGoogleLocationSettings
{
	// Obtain current location settings from google api.
	Single<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request);

}
