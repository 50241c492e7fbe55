/*
 * Callers receive a Single and choose the thread by where they subscribe; the location and the
 * size index are the whole input.
 */
package app.timezone;

import at.rentavik.wetterserv.dataobjects.WeatherLocation;

import io.reactivex.Single;
import viewitem.WeatherViewItem;

/**
 * Builds the widget's view item of a location's weather for a widget size.
 */
public interface TimeZoneProvider {
    Single<WeatherViewItem> createViewItem(WeatherLocation location, int sizeIndex);
}
