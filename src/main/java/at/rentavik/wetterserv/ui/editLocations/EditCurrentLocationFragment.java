/*
 * Shows a single checkbox that toggles the current-location setting obtained from the service
 * locator. The settings and the repository are fetched in onCreate, the checkbox is bound in
 * onViewCreated with the stored value, and each change is written straight back. Checking the box
 * also hands the current location's id back to the caller as an activity result. Unchecking only
 * disables the setting and leaves any earlier result in place.
 */
package at.rentavik.wetterserv.ui.editLocations;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import app.weather.LocationRepository;
import app.weather.di.ServiceLocator;

import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.dataobjects.WeatherLocation;

import app.cities.CurrentLocationSettings;

public class EditCurrentLocationFragment extends Fragment {

    private CurrentLocationSettings currentLocationSettings;
    private CheckBox locationCheckBox;
    private LocationRepository locationRepository;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ServiceLocator serviceLocator = ServiceLocator.getInstance(getActivity());
        currentLocationSettings = serviceLocator.getCurrentLocationSettings();
        locationRepository = serviceLocator.getLocationRepository();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        locationCheckBox = view.findViewById(R.id.cbCurrentLocationEnabled);

        // The stored value is applied before the listener is attached, so restoring it neither
        // writes the setting again nor sets a result.
        boolean enabled = currentLocationSettings.isEnabled();
        locationCheckBox.setChecked(enabled);

        locationCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                currentLocationSettings.setEnabled(isChecked);
                if (isChecked) {
                    setCurrentLocationResult();
                }
            }
        });
    }

    /**
     * Sets RESULT_OK with the current location's id as a string extra. It goes to the parent
     * activity when the host activity is embedded in one, otherwise to the host activity itself.
     * Nothing is set when the repository has no current location, and the activity is not finished
     * here.
     */
    private void setCurrentLocationResult() {
        Intent result = new Intent();
        WeatherLocation currentLocation = locationRepository.getCurrentLocation();
        if (currentLocation != null)  {
            result.putExtra("WEATHER_LOCATION_EXTRA_ID", currentLocation.getId().toString());
            if (getActivity().getParent() == null) {
                getActivity().setResult(Activity.RESULT_OK, result);
            }
            else {
                getActivity().getParent().setResult(Activity.RESULT_OK, result);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_current_location, container, false);
    }
}
