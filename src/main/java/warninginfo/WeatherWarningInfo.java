/*
 * Serializable row of view type 6 holding the place name, the state taken from the weather data,
 * and the WeatherDay it belongs to.
 */
package warninginfo;

import java.io.Serializable;

import ui.base.ListItem;
import weathermodel.WeatherDay;

/**
 * The "more information" row under a day's warnings (view type 6); it opens the warning details
 * of its day.
 */
public class WeatherWarningInfo extends ListItem implements Serializable {
    private final String locationName;
    private final String locationState;
    /**
     * Points back at the day that holds this row, so serializing either one also serializes the
     * other; WeatherDay creates this row only when the day has warnings.
     */
    private final WeatherDay weatherDay;

    public WeatherWarningInfo(String locationName, String locationState, WeatherDay weatherDay) {
        super(6);
        this.locationName = locationName;
        this.locationState = locationState;
        this.weatherDay = weatherDay;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getLocationState() {
        return locationState;
    }

    public WeatherDay getWeatherDay() {
        return weatherDay;
    }
}
