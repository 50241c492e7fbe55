/*
 * Turns a location's stored weather into the widget view item. The first-day header supplies the
 * title, temperature, symbol, range and observed date. Each further forecast day becomes a
 * WidgetForecastDay with a warning colour. The work sits in a Single, so it runs on the
 * subscriber's scheduler and failures reach onError.
 */
package app.timezone;

import android.content.Context;

import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.dataobjects.WeatherData;
import at.rentavik.wetterserv.dataobjects.WeatherLocation;
import at.rentavik.wetterserv.ui.main.weatherheader.viewmodel.WeatherHeader;
import at.rentavik.wetterserv.ui.widget.WidgetForecastDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.weather2.ResultCallable;
import io.reactivex.Single;
import viewitem.WeatherViewItem;
import warning.WarningLevel;

/**
 * Builds the widget's view item from the location's stored weather, with the same headers as the
 * weather pages: the first day (station data when there is some), then sizeIndex forecast days.
 */
public class DefaultTimeZoneProvider implements TimeZoneProvider {
    private final ResultCallable<Calendar> calendarProvider;
    private final Context context;

    public DefaultTimeZoneProvider(ResultCallable<Calendar> calendarProvider, Context context) {
        this.calendarProvider = calendarProvider;
        this.context = context;
    }

    @Override
    public Single<WeatherViewItem> createViewItem(WeatherLocation location, int sizeIndex) {
        // fromCallable waits until subscription to do the work and turns the exception thrown
        // below into an error signal.
        return Single.fromCallable(() -> {
            final WeatherData data = location.getWeatherData();
            if (data == null) {
                throw new IllegalStateException("No weather data for location " + location.getId());
            }
            final WeatherHeader first = WeatherHeader.fromFirstDay(data, location, calendarProvider, context);
            final List<WidgetForecastDay> days = new ArrayList<>();
            // A missing forecast or a missing day list counts as zero days, so only the first day
            // is built.
            final int dayCount = data.getForecast() != null && data.getForecast().getForecastDays() != null ? data.getForecast().getForecastDays().size() : 0;
            // Day 0 is covered by the first header, so the loop starts at 1 and stops at sizeIndex
            // or at the last day. With sizeIndex 3, five days give days 1 to 3, while three days
            // give only 1 and 2; sizeIndex 0 gives none.
            for (int i = 1; i <= sizeIndex && i < dayCount; i++) {
                final WeatherHeader day = WeatherHeader.fromDayShortDate(data, location, i, calendarProvider, context);
                days.add(new WidgetForecastDay(day.getTitle(), day.getTemperatureRange(), day.getSymbolCode(), warningBackground(day.getWarningLevel()), day.getObservedDate()));
            }
            return new WeatherViewItem(location.getId(), location.getName(), first.getTitle(), first.getTemperature(), first.getSymbolCode(),
                    first.getTemperatureRange(), first.getObservedDate(), days);
        });
    }

    /**
     * The warning icon's background of a day; -1 hides the icon when there is no warning.
     */
    private static int warningBackground(WarningLevel level) {
        // LOW, MEDIUM and HIGH map to colour resources, and any other level gets -1.
        switch (level) {
            case LOW:
                return R.color.warning_level_low;
            case MEDIUM:
                return R.color.warning_level_medium;
            case HIGH:
                return R.color.warning_level_high;
            default:
                return -1;
        }
    }
}
