package weather.locations;

import at.rentavik.wetterserv.dataobjects.WeatherLocation;

import java.util.List;
import java.util.UUID;

/**
 * Interface for persistent storage of weather locations
 */
public interface LocationStore
{
    /**
     * Retrieves a Location by its location id.
     *
     * @param locationId
     *      The id of the location to be retured.
     * @return
     *      The respective location object, or null if there is none.
     */
    WeatherLocation getById(UUID locationId);

    /**
     * Removes a weather location with a given location id (if it exists).
     *
     * @param locationId
     */
    void removeById(UUID locationId);

    /**
     * Updates the stored location that has the same id as the given location.
     *
     * @param location
     *      Updated WeatherLocation object.
     */
    void add(WeatherLocation location);

    /**
     * Inserts a new WeatherLocation with a new id. The current location is put first with
     * sorting 0; any other location is appended with the next available sorting value.
     *
     * @param location
     *      WeatherLocation object to save. If null, nothing is saved and null is returned.
     * @return
     *      The last location of the stored list.
     */
    WeatherLocation insert(WeatherLocation location);

    /**
     * Retrieves all weather locations from storage.
     *
     * @return List of WeatherLocation objects. Never <code>null</code>.
     */
    List<WeatherLocation> getAll();

    /**
     * Removes multiple locations.
     *
     * @param locationIds
     *      List of location ids of all locations to be removed.
     */
    void removeByIds(List<UUID> locationIds);

    /**
     * Retrieves the current location.
     *
     * @return The current location, or null if none is stored.
     */
    WeatherLocation getCurrent();

    /**
     * Facility to update multiple locations at once. Instead of handling weather location
     * updates one at a time in memory and saving them one at a time to storage, the location
     * updates can be bundled into a list and flushed to storage in one go.
     *
     * @param locations
     *      List of updated WeatherLocation objects.
     */
    void updateAll(List<WeatherLocation> locations);

    /**
     * Looks up a location by its Google place id; returns null when no stored location matches.
     */
    WeatherLocation getByGooglePlaceId(String googlePlaceId);

    /**
     * Returns only the locations whose notification flag is set, in stored order; an empty list
     * when there are none.
     */
    List<WeatherLocation> getWithNotifications();

    /**
     * Turns notifications on or off for the location with the given id; an unknown id changes
     * nothing.
     */
    void setNotificationEnabled(UUID id, boolean value);
}
