/*
 * Holds what one forecast column of the weather widget shows: day label, temperature range, icon
 * resource, warning level and date. The builder of the widget data fills it once through the
 * constructor, and the row-drawing code only reads it back through the getters.
 */
package at.rentavik.wetterserv.ui.widget;

import forecastvalues.TemperatureRange;

import java.util.Date;

/**
 * Immutable values for one forecast column of the weather widget; a warning level of -1 hides the
 * warning icon there.
 */
public class WidgetForecastDay {

    private final String dayLabel;
    private final TemperatureRange temperatureRange;
    private final int iconRes;
    private final int warningLevel;
    private final Date date;

    /**
     * Stores every argument as given, with no checks, so null labels, ranges or dates are kept and
     * passed on to whoever reads them.
     */
    public WidgetForecastDay(final String dayLabel, final TemperatureRange temperatureRange, final int iconRes, final int warningLevel, final Date date) {
        this.dayLabel = dayLabel;
        this.temperatureRange = temperatureRange;
        this.iconRes = iconRes;
        this.warningLevel = warningLevel;
        this.date = date;
    }

    public String getDayLabel() {
        return dayLabel;
    }

    /**
     * Package-private; WeatherWidgetUpdater reads it when building forecast rows.
     */
    int getIconRes() {
        return iconRes;
    }

    public TemperatureRange getTemperatureRange() {
        return temperatureRange;
    }

    public int getWarningLevel() {
        return warningLevel;
    }

    public Date getDate() {
        return date;
    }
}
