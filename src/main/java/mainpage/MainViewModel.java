/*
 * Checks whether the device's location settings meet the location request of a GoogleLocation and
 * publishes the outcome in an observable field for data binding. The settings component is created
 * once in the constructor, and each refresh starts a new check whose subscription is handed to the
 * lifecycle of the base view model.
 */
package mainpage;

import androidx.databinding.ObservableField;

import at.solvonex.mobile.csslib.location.location.GoogleLocation;
import at.solvonex.mobile.csslib.location.location.settings.GoogleLocationSettings;
import at.solvonex.mobile.csslib.location.location.settings.component.GoogleLocationSettingsViewModelComponent;
import at.solvonex.mobile.csslib.mvvm.viewmodel.BaseViewModel;

/**
 * View model of the main pages: checks the device's location settings for the current location.
 */
public class MainViewModel extends BaseViewModel {
    /**
     * Outcome of the latest check; null while a check runs, so that a repeated outcome is reported again.
     */
    public final ObservableField<Boolean> settingsState = new ObservableField<>();
    public final GoogleLocationSettingsViewModelComponent locationSettingsComponent;
    private final GoogleLocation googleLocation;

    public MainViewModel(GoogleLocation googleLocation, GoogleLocationSettings locationSettings) {
        this.googleLocation = googleLocation;
        this.locationSettingsComponent = addViewModelComponent(new GoogleLocationSettingsViewModelComponent(locationSettings));
    }

    public void refresh() {
        settingsState.set(null);
        // A failed check sets false instead of leaving the field null, so a view bound to it sees
        // an outcome after an error too.
        addLifecycleSubscription(locationSettingsComponent.checkLocationSettings(googleLocation.getLocationRequest())
                .subscribe(settingsState::set, throwable -> settingsState.set(false)));
    }
}
