/*
 * Describes one saved place: a UUID, a name, a place id, coordinates, address parts, a sort
 * position and two flags, plus an optional WeatherData attached later through setWeatherData.
 * Lists of these can be ordered by the sorting field through compareTo. The weather-based checks
 * all go through weatherData, which starts null, and each of them treats a missing object as
 * having no data instead of throwing.
 */
package at.rentavik.wetterserv.dataobjects;

import at.rentavik.wetterserv.dataobjects.service.LocationType;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.UUID;

public class WeatherLocation implements Comparable<WeatherLocation> {
    private UUID id;
    private String name;
    private String GooglePlaceId;
    /**
     * The explicit names keep the "is" prefix in the JSON keys for both boolean flags.
     */
    @JsonProperty("isCurrentLocation")
    private boolean isCurrentLocation;
    @JsonProperty("isNotificationEnabled")
    private boolean isNotificationEnabled;
    private double lat;
    private double lng;
    private String street;
    private String city;
    private int sorting;
    /**
     * Starts null; hasDistrictWeather, getZamgLocationId and hasForecast all test it before use.
     */
    private WeatherData weatherData = null;

    public boolean hasDistrictWeather() {
        // A current-location entry never reports district weather, whatever data is attached to
        // it.
        if (isCurrentLocation()) {
            return false;
        }
        // All three conditions must hold: data attached, its type is District, and its location id
        // is non-empty.
        return weatherData != null && weatherData.getType() == LocationType.District && !weatherData.getZamgLocationId().isEmpty();
    }

    public String getZamgLocationId() {
        // Falls back to the empty string when no data is attached, so callers always get a String.
        if (weatherData != null && weatherData.getZamgLocationId() != null) {
            return weatherData.getZamgLocationId();
        }
        return "";
    }

    @Override
    public int compareTo(WeatherLocation o) {
        // Orders ascending by sorting: 2 against 5 gives -1, 5 against 2 gives 1. Comparing
        // instead of subtracting cannot overflow, and equal positions give 0 even for different
        // places.
        if (sorting == o.sorting) {
            return 0;
        }
        if (sorting > o.sorting) {
            return 1;
        }
        return -1;
    }

    public boolean hasForecast() {

        // Each link of the chain is checked before the next call, so missing data, a missing
        // forecast, a null day list or an empty day list all give false instead of throwing.
        return getWeatherData() != null
                && getWeatherData().getForecast() != null
                && getWeatherData().getForecast().getForecastDays() != null
                && getWeatherData().getForecast().getForecastDays().size() > 0;

    }

    public boolean isCurrentLocation() {
        return isCurrentLocation;
    }

    public boolean isNotificationEnabled() {
        return isNotificationEnabled;
    }

    public String getCity() {
        return city;
    }

    public String getGooglePlaceId() {
        return GooglePlaceId;
    }

    public UUID getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public int getSorting() {
        return sorting;
    }

    public String getStreet() {
        return street;
    }

    public WeatherData getWeatherData() {
        return weatherData;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setGooglePlaceId(String googlePlaceId) {
        GooglePlaceId = googlePlaceId;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public void setIsCurrentLocation(boolean isCurrentLocation) {
        this.isCurrentLocation = isCurrentLocation;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotificationEnabled(boolean notificationEnabled) {
        isNotificationEnabled = notificationEnabled;
    }

    public void setSorting(int sorting) {
        this.sorting = sorting;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setWeatherData(WeatherData weatherData) {
        this.weatherData = weatherData;
    }
}
