/*
 * Contract for maintaining and fetching the current-location entry; in CurrentLocationManager the
 * force flag lets a disabled feature still produce one.
 */
package app.weather;

import at.rentavik.wetterserv.dataobjects.WeatherLocation;
import weather.task.FetchCurrentLocationTask;

public interface CurrentLocationSource {

    WeatherLocation ensureCurrentLocation(boolean force);

    FetchCurrentLocationTask fetchCurrentLocationTask(boolean loadWeatherData, boolean force);
}
