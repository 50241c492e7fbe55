/*
 * Runs a location-settings check and, when it fails with a resolvable error, asks the view to
 * start the resolution and waits for the view's answer. Requests go out on the start-resolution
 * subject. The view reports back through onResolutionSucceeded or onResolutionFailed, which fill
 * the result subject; the waiting check reads it once and then resets it to empty.
 */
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
     * Empty means no answer yet. As a BehaviorSubject it keeps the latest answer, so a result
     * pushed synchronously while the resolution is being started, such as an immediate failure, is
     * still seen by the waiting check.
     */
    private final BehaviorSubject<Optional<Boolean>> resolutionResultStream = BehaviorSubject.createDefault(Optional.<Boolean>empty());
    private final PublishSubject<ResolvableApiException> startResolutionStream = PublishSubject.create();

    public GoogleLocationSettingsViewModelComponent(GoogleLocationSettings googleLocationSettings) {
        this.googleLocationSettings = googleLocationSettings;
    }

    private void clearResolutionResult() {
        resolutionResultStream.onNext(Optional.empty());
    }

    private void startResolution(ResolvableApiException e) {
        startResolutionStream.onNext(e);
    }

    /**
     * Empty values are skipped and only the first answer is taken; clearing it afterwards makes
     * the next check wait for a fresh one.
     */
    private Single<Boolean> handleCheckLocationSettingsError(ResolvableApiException resolvableApiException) {

        return resolutionResultStream.filter(Optional::hasValue)
                .map(Optional::get)
                .firstOrError()
                .doFinally(this::clearResolutionResult)
                .doOnSubscribe(disposable -> startResolution(resolvableApiException))
                .compose(RxLogging.logSingle(this, "Resolve location settings error"));
    }

    public Single<Boolean> checkLocationSettings(LocationRequest locationRequest) {
        return googleLocationSettings.checkLocationSettings(locationRequest)
                .map(locationSettingsResponse -> true)
                .onErrorResumeNext(throwable -> {
                    if (throwable instanceof ResolvableApiException) {
                        ResolvableApiException e = (ResolvableApiException) throwable;
                        return handleCheckLocationSettingsError(e);
                    } else {
                        return Single.error(throwable);
                    }
                });
    }

    public PublishSubject<ResolvableApiException> getStartResolutionStream() {
        return startResolutionStream;
    }

    public void onResolutionFailed() {
        resolutionResultStream.onNext(Optional.from(false));
    }

    public void onResolutionSucceeded() {
        resolutionResultStream.onNext(Optional.from(true));
    }

}
