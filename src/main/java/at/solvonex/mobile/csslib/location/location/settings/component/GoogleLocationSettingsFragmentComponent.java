/*
 * Bridges a view model's location-settings resolution requests to the platform's result-based
 * intent flow. Once the view is created, it subscribes to the view model's start-resolution stream
 * and launches each exception's resolution through the view provider under a fixed request code.
 * The activity result for that code goes back to the view model as success or failure, which
 * completes the settings check waiting there.
 */
package at.solvonex.mobile.csslib.location.location.settings.component;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.View;

import at.solvonex.mobile.csslib.log.Log;
import at.solvonex.mobile.csslib.mvvm.fragment.components.BoundFragmentComponent;
import at.solvonex.mobile.csslib.mvvm.fragment.components.ViewModelComponentProvider;

import com.google.android.gms.common.api.ResolvableApiException;

public class GoogleLocationSettingsFragmentComponent extends BoundFragmentComponent<GoogleLocationSettingsViewModelComponent> {

    /**
     * Lets the host, which owns the result-based launch, start the resolution's intent sender.
     */
    public interface ViewProvider {
        void startIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException;
    }

    /**
     * Links a launched resolution to its result; onActivityResult ignores every other request
     * code.
     */
    private static final int REQUEST_CODE_RESOLUTION = 1;

    private final ViewProvider viewProvider;

    public GoogleLocationSettingsFragmentComponent(ViewModelComponentProvider<GoogleLocationSettingsViewModelComponent> viewModelComponentProvider, ViewProvider viewProvider) {
        super(viewModelComponentProvider);
        this.viewProvider = viewProvider;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of other requests are not the resolution's outcome.
        if (requestCode != REQUEST_CODE_RESOLUTION) {
            return;
        }
        Log.d(this, "Finished resolution for Google location settings error:" + requestCode + " resultCode:" + resultCode + " data:" + data);
        // Any other result code, cancellation included, counts as a failed resolution.
        if (resultCode == Activity.RESULT_OK) {
            getViewModelComponent().onResolutionSucceeded();
        } else {
            getViewModelComponent().onResolutionFailed();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registered with addLifecycleSubscription; each exception the view model emits starts one
        // resolution.
        addLifecycleSubscription(
                getViewModelComponent().getStartResolutionStream()
                        .subscribe(resolvableApiException -> {
                                    try {
                                        Log.d(this, "Starting resolution for Google location settings error.");
                                        // With no fill-in intent, a zero flag mask and values, and
                                        // no options, the intent sender is started as given.
                                        viewProvider.startIntentSenderForResult(
                                                resolvableApiException.getResolution().getIntentSender(),
                                                REQUEST_CODE_RESOLUTION,
                                                null,
                                                0,
                                                0,
                                                0,
                                                null
                                        );
                                    } catch (Exception e) {
                                        // Reporting failure here completes the view model's
                                        // pending check with false instead of leaving it waiting
                                        // for a result that never comes.
                                        Log.e(this, "Could not start resolution for Google location settings error.", e);
                                        getViewModelComponent().onResolutionFailed();
                                    }
                                }, e -> Log.e(this, "Start resolution stream stopped!", e)
                        )
        );
    }

}
