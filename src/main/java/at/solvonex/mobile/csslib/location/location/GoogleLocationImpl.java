/*
 * Streams device locations once the shared Google API client connects. Each emitted client starts
 * a sequence of the last known fix followed by live updates for the configured request. The
 * location stream keeps only fixes that pass the accuracy and age test, while the accuracy stream
 * reports the accuracy of every fix unfiltered. The clock comes from the injected time provider,
 * so age checks follow whatever time that provider returns.
 */
package at.solvonex.mobile.csslib.location.location;

import android.location.Location;

import at.solvonex.mobile.csslib.location.base.GoogleApiComponent;
import at.solvonex.mobile.csslib.location.rx.RxGoogleApiClient;
import at.solvonex.mobile.csslib.location.rx.RxGoogleLocationProvider;
import at.solvonex.mobile.csslib.log.Log;
import at.solvonex.mobile.csslib.rx.RxLogging;
import at.solvonex.mobile.csslib.time.TimeProvider;

import com.google.android.gms.location.LocationRequest;

import io.reactivex.Observable;

public class GoogleLocationImpl extends GoogleApiComponent implements GoogleLocation {

    private final LocationRequest locationRequest;
    private final RxGoogleLocationProvider rxGoogleLocationProvider;
    private final TimeProvider timeProvider;

    GoogleLocationImpl(LocationRequest locationRequest,
                       RxGoogleApiClient rxGoogleApiClient,
                       RxGoogleLocationProvider rxGoogleLocationProvider,
                       TimeProvider timeProvider) {
        super(rxGoogleApiClient);
        this.locationRequest = locationRequest;
        this.rxGoogleLocationProvider = rxGoogleLocationProvider;
        this.timeProvider = timeProvider;
    }

    /**
     * A fix is accepted only if its accuracy is nonzero and at most maxAccuracyMeters, and it is
     * at most maxAgeSeconds old. With 30 s the limit is 30000 ms, so a 15 m fix taken 20 s ago
     * passes a 20 m limit.
     */
    private boolean evaluateLocation(Location location, int maxAccuracyMeters, int maxAgeSeconds) {
        long now = timeProvider.getTimeInMillis();
        long time = location.getTime();
        // A fix stamped later than the provider's current time gives a negative age and always
        // passes the age test.
        long diff = now - time;
        long maxAgeMillis = maxAgeSeconds * 1000;
        Log.i(this, "Evaluating location: [" + location.getLatitude() + "," + location.getLongitude() + "]" +
                ", accuracy (meters): " + location.getAccuracy() + " (must be <= " + maxAccuracyMeters + ")" +
                ", age (ms): " + (diff) + " (must be <= " + maxAgeMillis + ")");

        return location.getAccuracy() != 0 && location.getAccuracy() <= maxAccuracyMeters && diff <= maxAgeMillis;
    }

    /**
     * concat subscribes to live updates only after the last-location source completes, so the
     * cached fix comes before any update.
     */
    private Observable<Location> getLocations() {
        return Observable.concat(
                rxGoogleLocationProvider.getLastLocation().toObservable(),
                rxGoogleLocationProvider.getLocationUpdates(locationRequest)
        );
    }

    @Override
    public Observable<Float> getAccuracyStream() {
        // Unlike the location stream, this stream also reports fixes with zero accuracy.
        return connect()
                .concatMap(googleApiClient -> getLocations())
                .map(Location::getAccuracy)
                .compose(RxLogging.log(this, "Location accuracy stream"));
    }

    @Override
    public Observable<Location> getLocationStream(int maxAccuracyMeters, int timeoutSeconds) {
        // timeoutSeconds is used only as the maximum fix age; no timer ends this stream, so it
        // emits nothing until some fix qualifies.
        return connect()
                .concatMap(googleApiClient -> getLocations())
                .filter(l -> evaluateLocation(l, maxAccuracyMeters, timeoutSeconds))
                .compose(RxLogging.log(this, "Location stream (emitting only evaluated locations)"));
    }

    @Override
    public LocationRequest getLocationRequest() {
        return locationRequest;
    }
}
