/*
 * Serializable list row of view type 31 holding a title and the ski areas that it opens.
 */
package skiweather;

import java.io.Serializable;
import java.util.Collection;

import ui.base.ListItem;

/**
 * The row under the first ski area (view type 31); it opens the list of all areas.
 */
public class SkiWeatherDetailItem extends ListItem implements Serializable {
    public final String title;
    /**
     * Stored as given: WeatherDay passes the same list that it also copies into its ski rows.
     */
    public final Collection<SkiWeatherItem> details;

    public SkiWeatherDetailItem(String title, Collection<SkiWeatherItem> details) {
        super(31);
        this.title = title;
        this.details = details;
    }
}
