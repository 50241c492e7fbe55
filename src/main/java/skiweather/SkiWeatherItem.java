/*
 * Immutable, serializable row of view type 30 with a ski area's name, distance and snow as display
 * text.
 */
package skiweather;

import java.io.Serializable;

import ui.base.ListItem;

/**
 * One ski area near the place (view type 30): its name, distance and snow depth as text.
 */
public class SkiWeatherItem extends ListItem implements Serializable {
    private final String name;
    /**
     * Already formatted by WeatherDay, for example "12 km", or "-" when the value was missing.
     */
    private final String distance;
    /**
     * Formatted the same way as distance, for example "120 cm" or "-".
     */
    private final String snow;

    public SkiWeatherItem(String name, String distance, String snow) {
        super(30);
        this.name = name;
        this.distance = distance;
        this.snow = snow;
    }

    public String getName() {
        return name;
    }

    public String getDistance() {
        return distance;
    }

    public String getSnow() {
        return snow;
    }
}
