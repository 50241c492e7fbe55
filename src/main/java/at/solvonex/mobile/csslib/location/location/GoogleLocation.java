package at.solvonex.mobile.csslib.location.location;

import android.location.Location;

import com.google.android.gms.location.LocationRequest;

import x5.n_2;

public interface GoogleLocation {

    /**
     * Emits only fixes within maxAccuracyMeters whose age is within timeoutSeconds.
     */
    n_2<Location> getLocationStream(int maxAccuracyMeters, int timeoutSeconds);

    n_2<Float> getAccuracyStream();

    LocationRequest getLocationRequest();

}
