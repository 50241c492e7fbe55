/*
 * Immutable view data of the weather widget for one location, built either with every value or
 * through fromMessage to show only a text. The divider visibility is derived from the forecast
 * days, so a message item, which has no forecast days, hides the divider.
 */
package viewitem;

import android.view.View;

import at.rentavik.wetterserv.ui.widget.WidgetForecastDay;

import forecastvalues.TemperatureRange;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * What the weather widget shows of one location: a title, the current weather (a temperature, or
 * else the day's range) and the following forecast days.
 */
public class WeatherViewItem {
    private final UUID locationId;
    private final String title;
    private final String timeLabel;
    /**
     * Display text; empty for a message item.
     */
    private final String temperature;
    /**
     * 0 for a message item, which has no icon.
     */
    private final int iconRes;
    /**
     * Null for a message item.
     */
    private final TemperatureRange temperatureRange;
    /**
     * Null for a message item.
     */
    private final Date date;
    /**
     * Must not be null, because getDividerVisibility calls isEmpty on it.
     */
    private final List<WidgetForecastDay> forecastDays;

    public WeatherViewItem(UUID locationId, String title, String timeLabel, String temperature, int iconRes,
                           TemperatureRange temperatureRange, Date date, List<WidgetForecastDay> forecastDays) {
        this.locationId = locationId;
        this.title = title;
        this.timeLabel = timeLabel;
        this.temperature = temperature;
        this.iconRes = iconRes;
        this.temperatureRange = temperatureRange;
        this.date = date;
        this.forecastDays = forecastDays;
    }

    /**
     * A message in place of the weather: an empty current-weather row and no forecast days.
     */
    public static WeatherViewItem fromMessage(UUID locationId, String message) {
        // The message becomes the title; Collections.emptyList is immutable, so nothing can be
        // added to the forecast days of a message item.
        return new WeatherViewItem(locationId, message, "", "", 0, null, null, Collections.emptyList());
    }

    public UUID getLocationId() {
        return locationId;
    }

    public String getTitle() {
        return title;
    }

    public String getTimeLabel() {
        return timeLabel;
    }

    public String getTemperature() {
        return temperature;
    }

    public int getIconRes() {
        return iconRes;
    }

    public TemperatureRange getTemperatureRange() {
        return temperatureRange;
    }

    public Date getDate() {
        return date;
    }

    /**
     * The divider under the current weather shows only when forecast days follow.
     */
    public int getDividerVisibility() {
        // For example three forecast days give VISIBLE, and none give GONE.
        return forecastDays.isEmpty() ? View.GONE : View.VISIBLE;
    }

    public List<WidgetForecastDay> getForecastDays() {
        return forecastDays;
    }
}
