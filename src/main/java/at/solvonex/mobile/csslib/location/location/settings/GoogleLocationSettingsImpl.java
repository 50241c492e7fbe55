/*
 * Wraps one location request in a settings request and forwards it to the reactive settings
 * client, logging the result.
 */
package at.solvonex.mobile.csslib.location.location.settings;

import at.solvonex.mobile.csslib.location.rx.RxGoogleLocationSettings;
import at.solvonex.mobile.csslib.rx.RxLogging;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;

import io.reactivex.Single;

public class GoogleLocationSettingsImpl implements GoogleLocationSettings {

    private final RxGoogleLocationSettings rxGoogleLocationSettings;

    public GoogleLocationSettingsImpl(RxGoogleLocationSettings rxGoogleLocationSettings) {
        this.rxGoogleLocationSettings = rxGoogleLocationSettings;
    }

    @Override
    public Single<LocationSettingsResponse> checkLocationSettings(LocationRequest locationRequest) {
        // Building inside fromCallable defers the work to subscription time and turns a builder
        // exception into an error of the Single; setAlwaysShow(true) asks Play services to always
        // show the resolution dialog.
        return Single.fromCallable(() -> new LocationSettingsRequest.Builder()
                .setAlwaysShow(true)
                .addLocationRequest(locationRequest)
                .build()
        )
                .flatMap(rxGoogleLocationSettings::checkLocationSettings)
                .compose(RxLogging.logSingle(this, "Check location settings"));
    }
}
