/*
 * Exposes location fixes filtered by accuracy and age, a raw accuracy stream, and the request that
 * drives the updates.
 */
package at.solvonex.mobile.csslib.location.location;

import android.location.Location;

import com.google.android.gms.location.LocationRequest;

import io.reactivex.Observable;

public interface GoogleLocation {

    Observable<Location> getLocationStream(int maxAccuracyMeters, int timeoutSeconds);

    Observable<Float> getAccuracyStream();

    LocationRequest getLocationRequest();

}
