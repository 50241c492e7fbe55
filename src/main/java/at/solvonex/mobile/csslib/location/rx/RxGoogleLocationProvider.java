package at.solvonex.mobile.csslib.location.rx;

import android.location.Location;

import com.google.android.gms.location.LocationRequest;

import io.reactivex.Maybe;
import io.reactivex.Observable;

/**
 * Wraps the fused location provider. Both calls need location permission to be held by the caller.
 */
public interface RxGoogleLocationProvider
{

	// Obtain the most recently fused location.
	Maybe<Location> getLastLocation();

	// Obtain location updates from google api depending on LocationRequest
	Observable<Location> getLocationUpdates(LocationRequest request);

}
