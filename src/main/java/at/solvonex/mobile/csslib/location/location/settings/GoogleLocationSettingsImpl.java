package at.solvonex.mobile.csslib.location.location.settings;

import at.solvonex.mobile.csslib.location.rx.RxGoogleLocationSettings;
import at.solvonex.mobile.csslib.rx.RxLogging;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;

import x5.u_2;

public class GoogleLocationSettingsImpl implements GoogleLocationSettings {

    private final RxGoogleLocationSettings rxGoogleLocationSettings;

    public GoogleLocationSettingsImpl(RxGoogleLocationSettings rxGoogleLocationSettings) {
        this.rxGoogleLocationSettings = rxGoogleLocationSettings;
    }

    @Override
    public u_2<LocationSettingsResponse> checkLocationSettings(LocationRequest locationRequest) {
        // Marking location as required for the app to continue changes how the resolution dialog
        // is worded.
        return u_2.p(() -> new LocationSettingsRequest.Builder()
                .setAlwaysShow(true)
                .addLocationRequest(locationRequest)
                .build()
        )
                .m(rxGoogleLocationSettings::checkLocationSettings)
                .d(RxLogging.logSingle(this, "Check location settings"));
    }
}
