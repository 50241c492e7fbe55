package at.solvonex.mobile.csslib.location.location.settings.component;

import at.solvonex.mobile.csslib.location.location.settings.GoogleLocationSettings;
import at.solvonex.mobile.csslib.mvvm.viewmodel.components.BaseViewModelComponent;
import at.solvonex.mobile.csslib.rx.RxLogging;
import at.solvonex.mobile.csslib.utils.Optional;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import io.reactivex.Single;

public class GoogleLocationSettingsViewModelComponent extends BaseViewModelComponent {

    private final GoogleLocationSettings googleLocationSettings;
    /**
     * Empty means no outcome yet. A value holds the result of the latest resolution.
     */
    private final BehaviorSubject<Optional<Boolean>> resolutionResultStream = BehaviorSubject.g0(Optional.<Boolean>empty());
    private final PublishSubject<ResolvableApiException> startResolutionStream = PublishSubject.g0();

    public GoogleLocationSettingsViewModelComponent(GoogleLocationSettings googleLocationSettings) {
        this.googleLocationSettings = googleLocationSettings;
    }

    private void clearResolutionResult() {
        resolutionResultStream.d(Optional.empty());
    }

    private void startResolution(ResolvableApiException e) {
        startResolutionStream.d(e);
    }

    /**
     * The empty start value is filtered out, so the check completes only once a real outcome is
     * posted. clearResolutionResult then resets the stream to empty, so a later check cannot pick
     * up this outcome.
     */
    private Single<Boolean> handleCheckLocationSettingsError(ResolvableApiException resolvableApiException) {

        return resolutionResultStream.x(Optional::hasValue)
                .N(Optional::get)
                .z()
                .g(this::clearResolutionResult)
                .i(disposable -> startResolution(resolvableApiException))
                .d(RxLogging.logSingle(this, "Resolve location settings error"));
    }

    /**
     * Completes with true if the settings already fit the request. A resolvable failure waits for
     * the user's resolution and yields its outcome. Any other error is passed on.
     */
    public Single<Boolean> checkLocationSettings(LocationRequest locationRequest) {
        return googleLocationSettings.checkLocationSettings(locationRequest)
                .r(locationSettingsResponse -> true)
                .t(throwable -> {
                    // Only resolvable errors carry a resolution the fragment can show.
                    if (throwable instanceof ResolvableApiException) {
                        ResolvableApiException e = (ResolvableApiException) throwable;
                        return handleCheckLocationSettingsError(e);
                    } else {
                        return Single.k(throwable);
                    }
                });
    }

    public PublishSubject<ResolvableApiException> getStartResolutionStream() {
        return startResolutionStream;
    }

    public void onResolutionFailed() {
        resolutionResultStream.d(Optional.from(false));
    }

    public void onResolutionSucceeded() {
        resolutionResultStream.d(Optional.from(true));
    }

}
