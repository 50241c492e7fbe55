/*
 * Keeps one current-location entry in the location repository in step with the current-location
 * setting, and fills it in from a FetchCurrentLocationTask. ensureCurrentLocation creates,
 * renames, saves or removes that entry. fetchCurrentLocationTask calls it first, then builds an
 * unstarted task whose completion handler writes the found name and coordinates back into the
 * entry and may start a weather-data task on the shared task manager. The constructor registers
 * this object with the settings notifier, so a change of the enabled setting re-runs
 * ensureCurrentLocation.
 */
package app.weather;

import android.content.Context;

import at.solvonex.mobile.csslib.async.AsyncTaskKey;
import at.solvonex.mobile.csslib.async.AsyncTaskManager;
import at.solvonex.mobile.csslib.async.AsyncTaskResult;
import at.solvonex.mobile.csslib.async.ManagedAsyncTask;
import at.solvonex.mobile.csslib.helper.GeocoderHelper;
import at.solvonex.mobile.csslib.location.location.GoogleLocation;
import at.solvonex.mobile.csslib.log.Log;
import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.dataobjects.WeatherData;
import at.rentavik.wetterserv.dataobjects.WeatherLocation;
import at.rentavik.wetterserv.dataobjects.async.FetchCurrentLocationResult;

import app.weather2.LocationNamer;
import app.cities.CityStore;
import app.cities.CurrentLocationSettings;
import app.clock.ClockProvider;
import settings.SettingsListener;
import weather.task.FetchCurrentLocationTask;

public class CurrentLocationManager implements CurrentLocationSource, SettingsListener {

    private final LocationRepository locations;
    private final WeatherTaskFactory weatherTasks;
    private final GoogleLocation googleLocation;
    private final GeocoderHelper geocoder;
    private final AsyncTaskManager taskManager;
    private final LocationNamer locationNamer;
    private final CurrentLocationSettings currentLocationSettings;
    private final CityStore settingsNotifier;
    private final ClockProvider schedulers;

    private final String defaultLocationName;

    public CurrentLocationManager(Context context,
                                  LocationRepository locations,
                                  WeatherTaskFactory weatherTasks,
                                  GoogleLocation googleLocation,
                                  GeocoderHelper geocoder,
                                  AsyncTaskManager taskManager,
                                  LocationNamer locationNamer,
                                  CurrentLocationSettings currentLocationSettings,
                                  CityStore settingsNotifier,
                                  ClockProvider schedulers) {

        this.locations = locations;
        this.weatherTasks = weatherTasks;
        this.googleLocation = googleLocation;
        this.geocoder = geocoder;
        this.taskManager = taskManager;
        this.locationNamer = locationNamer;
        this.currentLocationSettings = currentLocationSettings;
        this.settingsNotifier = settingsNotifier;
        this.schedulers = schedulers;

        // The only matching unregister call is in finalize.
        settingsNotifier.register(this);

        defaultLocationName = context.getResources().getString(R.string.current_location_default_name);
    }

    @Override
    public void onSettingChanged(String settingName) {
        // Only the enabled switch matters here. Passing false makes the entry follow the setting:
        // it is created when the setting is on and removed when it is off.
        if (settingName.equals("IS_CURRENT_LOCATION_ENABLED")){
            ensureCurrentLocation(false);
        }
    }

    @Override
    public FetchCurrentLocationTask fetchCurrentLocationTask(boolean loadWeatherData, boolean forceRecreation) {
        // forceRecreation is passed as the override flag, so true yields an entry even while the
        // feature is off.
        final WeatherLocation currentLocation = ensureCurrentLocation(forceRecreation);
        // Null means the feature is off and the entry was removed, or the store returned none;
        // callers must check before starting a task.
        if (currentLocation == null) {
            Log.w(this, "Could not fetch current location! Possibly because the current location feature has been disabled in the location edit screen.");
            return null;
        }

        // The task is only built and keyed here; the caller starts it.
        FetchCurrentLocationTask fetchLocationTask = new FetchCurrentLocationTask(googleLocation, geocoder, locationNamer, schedulers) {
            @Override
            protected synchronized void onPostExecute(AsyncTaskResult<FetchCurrentLocationResult> result) {
                super.onPostExecute(result);
                if (result == null) {
                    Log.w(this, "AsyncTask with key:TASK_KEY_FETCH_CURRENT_LOCATIONreturned no result");
                    return;
                }

                if (result.getError() != null) {
                    Log.w(this, "AsyncTask with key:TASK_KEY_FETCH_CURRENT_LOCATIONreturned error: " + result.getError().getErrorMessage());
                    return;
                }

                // Re-read at completion rather than reusing the entry captured above, so an entry
                // removed while the task ran, for example by turning the feature off, is not
                // written back.
                final WeatherLocation currentLocation = locations.getCurrentLocation();
                if (currentLocation == null) {
                    Log.w(this, "The current weather location is null.");
                    return;
                }

                FetchCurrentLocationResult resultData = result.getData();
                if (resultData == null) {
                    Log.w(this, "AsyncTask with key:TASK_KEY_FETCH_CURRENT_LOCATIONreturned no resultData");
                    return;
                }

                // With no location found, the entry keeps its data and is not saved.
                if (resultData.isNoLocationFound()) {
                    Log.d(this, "No location found");
                    return;
                }

                // When no address was found, the name falls back to the default and the old
                // coordinates are kept; the log line below still prints the unused result
                // coordinates.
                if (resultData.isNoAddressesFound()) {
                    currentLocation.setName(defaultLocationName);
                } else {
                    currentLocation.setName(resultData.getName());
                    currentLocation.setLng(resultData.getLng());
                    currentLocation.setLat(resultData.getLat());
                }
                Log.d(this, "Updated current weather location with name: " + resultData.getName() + " lng: " + resultData.getLng() + " lat: " + resultData.getLat());

                locations.saveLocation(currentLocation);

                // Weather is loaded only for a resolved address; forceUpdate true means the new
                // task gets no cached weather data.
                if (!resultData.isNoAddressesFound() && loadWeatherData) {
                    Log.d(this, "Loading weather data for current weather location.");
                    final ManagedAsyncTask<Void, WeatherData> weatherDataTask = weatherTasks.createWeatherDataTask(currentLocation, true);
                    taskManager.startAsyncTask(weatherDataTask.getAsyncTaskKey(), false, weatherDataTask, new Void[0]);
                }
            }
        };
        // Keyed by the id of the entry as it was before the task ran.
        fetchLocationTask.setAsyncTaskKey(new AsyncTaskKey("TASK_KEY_FETCH_CURRENT_LOCATION", currentLocation.getId()));

        return fetchLocationTask;
    }

    // Creates, updates or removes the current-location entry depending on the feature setting.
    @Override
    public WeatherLocation ensureCurrentLocation(boolean determineCurrentLocationOnce) {
        final WeatherLocation currentLocation = locations.getCurrentLocation();

        // A true argument overrides a disabled setting for this one call.
        if (currentLocationSettings.isEnabled() || determineCurrentLocationOnce) {
            if (currentLocation == null) {
                // A fresh entry is flagged as current and given the default name before it is
                // inserted.
                final WeatherLocation newWeatherLocation = new WeatherLocation();
                newWeatherLocation.setIsCurrentLocation(true);
                newWeatherLocation.setName(defaultLocationName);

                locations.addLocation(newWeatherLocation);
            } else {
                // Null or empty names are replaced by the default; the entry is saved even when
                // nothing changed.
                if (currentLocation.getName() == null || currentLocation.getName().isEmpty()) {
                    currentLocation.setName(defaultLocationName);
                }
                locations.saveLocation(currentLocation);
            }
        } else {
            if (currentLocation != null) {
                // In DefaultLocationRepository this removal also starts a notification update.
                locations.removeById(currentLocation.getId());
            }
        }

        // Re-reads from the store instead of returning newWeatherLocation, so the caller gets the
        // stored entry, or null after removal.
        return locations.getCurrentLocation();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        settingsNotifier.unregister(this);
    }
}
