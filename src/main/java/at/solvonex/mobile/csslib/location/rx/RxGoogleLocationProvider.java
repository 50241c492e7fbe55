package at.solvonex.mobile.csslib.location.rx;

import android.location.Location;

import com.google.android.gms.location.LocationRequest;

import x5.h_2;
import x5.n_2;

/**
 * Wraps the fused location provider. Both calls need location permission to be held by the caller.
 */
public interface RxGoogleLocationProvider
{

	// Obtain the most recently fused location.
	h_2<Location> getLastLocation();

	// Obtain location updates from google api depending on LocationRequest
	n_2<Location> getLocationUpdates(LocationRequest request);

}
