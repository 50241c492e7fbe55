/*
 * Implements LocationRepository on top of a LocationStore, mostly by direct delegation. Both
 * removal methods then start a notification-update task under the fixed
 * NotificationTasks.TASK_UPDATE key. Three methods add their own logic. findByCoordinates compares
 * coordinates as strings produced by the NumberFormatter. getSavedLocations filters out the
 * current-location entry. updateWeatherData sets data on matching entries and saves each one.
 */
package app.weather;

import at.solvonex.mobile.csslib.async.AsyncTaskKey;
import at.solvonex.mobile.csslib.async.AsyncTaskManager;
import at.solvonex.mobile.csslib.async.ManagedAsyncTask;
import at.solvonex.mobile.csslib.log.Log;
import at.rentavik.wetterserv.dataobjects.WeatherData;
import at.rentavik.wetterserv.dataobjects.WeatherLocation;

import app.notifications.NotificationTasks;
import app.notifications.NumberFormatter;
import weather.locations.LocationStore;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DefaultLocationRepository implements LocationRepository {

    private static final String TAG = DefaultLocationRepository.class.getSimpleName();

    private final LocationStore locationDao;
    private final NotificationTasks notificationTasks;
    private final AsyncTaskManager taskManager;
    private NumberFormatter coordinateFormatter;

    public DefaultLocationRepository(LocationStore locationDao,
                                     NotificationTasks notificationTasks,
                                     AsyncTaskManager taskManager,
                                     NumberFormatter numberFormatter){

        this.locationDao = locationDao;
        this.notificationTasks = notificationTasks;
        this.taskManager = taskManager;
        coordinateFormatter = numberFormatter;
    }

    /**
     * Builds a new task on every call and starts it under a key without a location id, so all
     * removals share one key.
     */
    private void startLocationSync() {
        ManagedAsyncTask updateAllNotificationsTask = notificationTasks.updateAllNotifications();
        taskManager.startAsyncTask(new AsyncTaskKey(NotificationTasks.TASK_UPDATE), false, updateAllNotificationsTask, new Void[0]);
    }

    @Override
    public void removeById(UUID locationId) {
        locationDao.removeById(locationId);
        startLocationSync();
    }

    @Override
    public void removeByIds(List<UUID> ids) {
        locationDao.removeByIds(ids);
        startLocationSync();
    }

    @Override
    public WeatherLocation findByCoordinates(String lat, String lng) {
        List<WeatherLocation> all = locationDao.getAll();

        String formattedLat;
        String formattedLng;
        // Non-numeric input is logged and gives null. A null lat or lng makes Double.parseDouble
        // throw NullPointerException, which this catch does not handle.
        try {
            double latAsNumber = Double.parseDouble(lat);
            formattedLat = coordinateFormatter.formatDisplay(latAsNumber);

            double lngAsNumber = Double.parseDouble(lng);
            formattedLng = coordinateFormatter.formatDisplay(lngAsNumber);
        } catch (NumberFormatException e) {
            Log.e(TAG, "Passed lat or lng is not a number.", e);
            return null;
        }

        // Both sides go through formatDisplay, so matching happens at the formatter's precision:
        // if it shows two decimals, 48.2082 and a stored 48.2099 both become 48.21 and match. The
        // first match in store order wins.
        for (WeatherLocation location : all) {
            String otherLat = coordinateFormatter.formatDisplay(location.getLat());
            String otherLng = coordinateFormatter.formatDisplay(location.getLng());

            if (formattedLat.equals(otherLat) && formattedLng.equals(otherLng)){
                return location;
            }
        }

        return null;
    }

    @Override
    public List<WeatherLocation> getSavedLocations() {
        // Drops the current-location entry and keeps the store's order.
        List<WeatherLocation> locations = getAllLocations();
        List<WeatherLocation> savedLocations = new ArrayList<>();

        for (WeatherLocation location : locations) {
            if (!location.isCurrentLocation()) {
                savedLocations.add(location);
            }
        }

        return savedLocations;
    }

    @Override
    public void updateWeatherData(UUID locationId, WeatherData weatherData) {
        // Each entry with a matching non-null id gets the data and is saved on its own; no match
        // changes nothing.
        List<WeatherLocation> savedLocations = locationDao.getAll();

        for (WeatherLocation savedLocation : savedLocations) {
            if (savedLocation.getId() != null && savedLocation.getId().equals(locationId)){
                savedLocation.setWeatherData(weatherData);
                saveLocation(savedLocation);
            }
        }
    }

    @Override
    public WeatherLocation getFirstLocation() {
        List<WeatherLocation> locations = locationDao.getAll();
        // A null or empty store list gives null rather than an exception.
        if (locations == null || locations.size() <= 0) {
            return null;
        }
        return locations.get(0);
    }

    @Override
    public WeatherLocation findById(UUID locationId) {
        return locationDao.getById(locationId);
    }

    @Override
    public void saveLocation(WeatherLocation location) {
        // Goes through the store's add, whereas addLocation uses insert and returns its result.
        locationDao.add(location);
    }

    @Override
    public WeatherLocation addLocation(WeatherLocation newLocation) {
        return locationDao.insert(newLocation);
    }

    @Override
    public List<WeatherLocation> getAllLocations() {
        return locationDao.getAll();
    }

    @Override
    public WeatherLocation getCurrentLocation() {
        return locationDao.getCurrent();
    }

    @Override
    public void saveAll(List<WeatherLocation> locations) {
        locationDao.updateAll(locations);
    }

    @Override
    public WeatherLocation findByName(String name) {
        // The argument is looked up as a place id, not as a display name.
        return locationDao.getByGooglePlaceId(name);
    }
}
