/*
 * Storage contract for weather locations: lookups by id, coordinates and place id, single and bulk
 * saves and removals, and access to the current-location entry.
 */
package app.weather;

import at.rentavik.wetterserv.dataobjects.WeatherData;
import at.rentavik.wetterserv.dataobjects.WeatherLocation;

import java.util.List;
import java.util.UUID;

public interface LocationRepository {

    void removeById(UUID locationId);

    void saveLocation(WeatherLocation location);

    WeatherLocation addLocation(WeatherLocation location);

    WeatherLocation findById(UUID locationId);

    List<WeatherLocation> getAllLocations();

    void removeByIds(List<UUID> ids);

    WeatherLocation getCurrentLocation();

    void saveAll(List<WeatherLocation> locations);

    WeatherLocation findByCoordinates(String lat, String lng);

    List<WeatherLocation> getSavedLocations();

    void updateWeatherData(UUID locationId, WeatherData weatherData);

    WeatherLocation getFirstLocation();

    /**
     * DefaultLocationRepository matches this value against the stored place id.
     */
    WeatherLocation findByName(String placeId);
}
