/*
 * Turns one day of a WeatherData into the serializable row model of a day page. create sets the
 * page index and collects the daytime rows; only when a date can be found does it go on to add the
 * title, forecast text, warnings, pollen and ski areas. The private helpers add rows to this
 * instance's lists. The info rows point at those lists or at the day itself, so the getters return
 * the live lists, not copies.
 */
package weathermodel;

import android.content.Context;

import app.weather2.WeatherDates;
import app.widget.AppWidgetUpdater;

import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.dataobjects.WeatherData;
import at.rentavik.wetterserv.dataobjects.service.forecasts.ForecastDay;
import at.rentavik.wetterserv.dataobjects.service.forecasts.ForecastDaytime;
import at.rentavik.wetterserv.dataobjects.service.ski.SkiWeather;
import at.rentavik.wetterserv.dataobjects.service.ski.ValueUnit;
import at.rentavik.wetterserv.dataobjects.service.warning.Pollen;
import at.rentavik.wetterserv.dataobjects.service.warning.Warning;
import at.rentavik.wetterserv.dataobjects.service.warning.WarningItem;
import at.rentavik.wetterserv.dataobjects.service.warning.WarningLocation;
import at.rentavik.wetterserv.ui.main.weatherday.forecastText.WeatherForecastText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import skiweather.SkiWeatherDetailItem;
import skiweather.SkiWeatherItem;
import ui.base.ListItem;
import warning.WarningLevel;
import warning.WeatherWarningItem;
import warninginfo.PollenWarningInfo;
import warninginfo.WeatherWarningInfo;
import weather.forecast.WeatherDaytime;

/**
 * The rows of one forecast day page, built from the service data by create. A null list hides its
 * section on the page; an empty list shows the section with its "none" row.
 */
public class WeatherDay implements Serializable {
    /**
     * The index passed to create, kept even when the day ends up without data.
     */
    private int pageIndex;
    /**
     * The valid-from time of the first daytime found; null means create returned right after the
     * daytime rows.
     */
    private Date date;
    /**
     * Empty until a date is known, so a day without data has an empty tab title.
     */
    private String title = "";
    /**
     * Filled in the order forenoon, afternoon, night; missing daytimes are skipped.
     */
    private final ArrayList<ListItem> daytimes = new ArrayList<>();
    private WeatherForecastText forecastText;
    /**
     * Present on every day, with view type 19, including days without data.
     */
    private final ListItem hotlineInformation = new ListItem(19);
    private ArrayList<WeatherWarningItem> weatherWarnings;
    private WeatherWarningInfo weatherWarningInformation;
    private ArrayList<WeatherWarningItem> pollenWarnings;
    private PollenWarningInfo pollenWarningInformation;
    private ArrayList<ListItem> skiWeatherItems;
    private SkiWeatherDetailItem skiWeatherDetailInformation;

    /**
     * Private, so instances come only from create.
     */
    private WeatherDay() {
    }

    /**
     * Day dayIndex of the data's forecast: forenoon, afternoon and night rows (the night with
     * night symbols and without UV index), the day's forecast text, and the warnings and pollen
     * values valid on that day. Warnings, pollen and ski areas stay null when the data has none
     * of them at all.
     */
    public static WeatherDay create(String locationName, WeatherData data, int dayIndex, Context context,
                                    AppWidgetUpdater stringResolver) {
        WeatherDay day = new WeatherDay();
        day.pageIndex = dayIndex;

        // List.get throws when dayIndex is past the forecast days; a null entry gives a day with
        // no rows and no date.
        ForecastDay forecastDay = data.getForecast().getForecastDays().get(dayIndex);
        if (forecastDay != null) {
            // Total is tried first, then forenoon, afternoon and night, and the first non-null one
            // sets the date. For example, with total null and forenoon set, the forenoon's start
            // is used even though total is never a row.
            for (ForecastDaytime daytime : new ForecastDaytime[]{forecastDay.getTotal(), forecastDay.getForenoon(),
                    forecastDay.getAfternoon(), forecastDay.getNight()}) {
                if (day.date == null && daytime != null) {
                    day.date = daytime.getValidLocalFrom();
                }
            }
            // Each header comes from a string resource and is written into the service object
            // before fromDaytime converts it.
            day.addDaytime(forecastDay.getForenoon(), context.getString(R.string.weather_daytime_forenoon), false, context);
            day.addDaytime(forecastDay.getAfternoon(), context.getString(R.string.weather_daytime_afternoon), false, context);
            day.addDaytime(forecastDay.getNight(), context.getString(R.string.weather_daytime_night), true, context);
        }
        // The date is null only when all four daytimes are null, so daytimes is empty as well,
        // hasNoWeatherData returns true, and warnings, pollen and ski areas stay null.
        if (day.date == null) {
            return day;
        }
        // Derived from the date, so it is set only for days with data.
        day.title = WeatherDates.dayNameOf(day.date, true, context);

        if (data.getForecastText() != null) {
            day.forecastText = WeatherForecastText.create(data.getForecastText(), day.date, context);
        }

        if (data.getWarnings() != null) {
            // Created whenever the data has any warnings, so a day with none of its own ends with
            // an empty list, not a null one.
            day.weatherWarnings = new ArrayList<>();
            for (Warning warning : data.getWarnings()) {
                // Null warnings and warnings without a location are skipped, and only warnings
                // whose valid date falls on this day count.
                WarningLocation location = warning != null ? warning.getWarningLocation() : null;
                if (location != null && WeatherDates.isSameDay(warning.getValid(), day.date)) {
                    // The location number becomes the region code of every row, and the titles get
                    // the time range.
                    day.addWarnings(day.weatherWarnings, location.getWarningItems(), location.getNumber(), true, context);
                }
            }
            // The info row is created only for a non-empty list, and it holds this day itself.
            if (!day.weatherWarnings.isEmpty()) {
                day.weatherWarningInformation = new WeatherWarningInfo(locationName, data.getState(), day);
            }
        }

        if (data.getPollen() != null) {
            day.pollenWarnings = new ArrayList<>();
            for (Pollen pollen : data.getPollen()) {
                if (pollen != null && WeatherDates.isSameDay(pollen.getValid(), day.date)) {
                    // Pollen rows get no region code, and their title is their plain type.
                    day.addWarnings(day.pollenWarnings, pollen.getWeatherWarningItems(), null, false, context);
                }
            }
            if (!day.pollenWarnings.isEmpty()) {
                // The info row shares the pollenWarnings list itself.
                day.pollenWarningInformation = new PollenWarningInfo(locationName, day.pollenWarnings);
            }
        }

        if (data.getSkiWeathers() != null) {
            // Ski areas are not filtered by day, so every day page built from the same data shows
            // the same areas.
            ArrayList<SkiWeatherItem> areas = new ArrayList<>();
            for (SkiWeather skiWeather : data.getSkiWeathers()) {
                // Distance and snow become display text through text, which gives "-" when a value
                // is missing.
                areas.add(new SkiWeatherItem(skiWeather.name, text(skiWeather.distance), text(skiWeather.snow)));
            }
            // The rows are a ListItem copy of areas, while the detail row keeps areas itself; an
            // empty ski list still gives both.
            day.skiWeatherItems = new ArrayList<>(areas);
            day.skiWeatherDetailInformation = new SkiWeatherDetailItem(context.getString(R.string.weather_ski_more_info), areas);
        }
        return day;
    }

    private void addDaytime(ForecastDaytime daytime, String header, boolean night, Context context) {
        // A missing daytime adds no row and leaves the header unset.
        if (daytime != null) {
            daytime.setDaytimeHeader(header);
            daytimes.add(WeatherDaytime.fromDaytime(daytime, night, context));
        }
    }

    /**
     * A weather warning's title also tells its time on this day, e.g. "Gewitter bis 18:00".
     */
    private void addWarnings(List<WeatherWarningItem> rows, List<WarningItem> items, String regionCode,
                             boolean withTime, Context context) {
        // A location or pollen entry without items adds nothing.
        if (items == null) {
            return;
        }
        for (WarningItem item : items) {
            // With withTime the title is the type, a space, and the text that formatWarningRange
            // makes from begin, end and WeatherDates.shiftDay(date, 0); otherwise it is the bare
            // type. date is always set here, because create calls this only after its null-date
            // return.
            String title = withTime ? String.format("%s %s", item.getType(),
                    WeatherDates.formatWarningRange(item.getBegin(), item.getEnd(), WeatherDates.shiftDay(date, 0), context))
                    : item.getType();
            // The level goes through fromLevel, so service values outside 0..3 are clamped.
            rows.add(new WeatherWarningItem(item.getId(), regionCode, item.getImageUrl(), item.getType(), item.getText(),
                    title, WarningLevel.fromLevel(item.getLevel()), item.getBegin(), item.getEnd()));
        }
    }

    private static String text(ValueUnit valueUnit) {
        // A null pair or a null value gives "-"; otherwise value and unit are joined by a space,
        // so 120 and cm give "120 cm".
        return valueUnit != null && valueUnit.value != null ? String.format("%s %s", valueUnit.value, valueUnit.unit) : "-";
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public Date getDate() {
        return date;
    }

    /**
     * The day's short name, the title of its tab.
     */
    public String getTitle() {
        return title;
    }

    public List<ListItem> getDaytimes() {
        return daytimes;
    }

    public WeatherForecastText getForecastText() {
        return forecastText;
    }

    public ListItem getHotlineInformation() {
        return hotlineInformation;
    }

    /**
     * May be null, unlike getWarnings.
     */
    public List<WeatherWarningItem> getWeatherWarnings() {
        return weatherWarnings;
    }

    /**
     * Never null: a day without warnings has an empty list.
     */
    public List<WeatherWarningItem> getWarnings() {
        // Returns a new empty list when the field is null, so adding to that list does not change
        // this day.
        return weatherWarnings != null ? weatherWarnings : new ArrayList<>();
    }

    public List<WeatherWarningItem> getWarningItems() {
        // Gives the same result as getWarnings.
        return getWarnings();
    }

    public WeatherWarningInfo getWeatherWarningInformation() {
        return weatherWarningInformation;
    }

    public List<WeatherWarningItem> getPollenWarnings() {
        // Null when the data had no pollen.
        return pollenWarnings;
    }

    public PollenWarningInfo getPollenWarningInformation() {
        return pollenWarningInformation;
    }

    public List<ListItem> getSkiWeatherItems() {
        // Null when the data had no ski areas.
        return skiWeatherItems;
    }

    public SkiWeatherDetailItem getSkiWeatherDetailInformation() {
        return skiWeatherDetailInformation;
    }

    public boolean hasNoWeatherData() {
        // True when no daytime row was added, for example when the forecast day or all of its
        // daytimes were null.
        return daytimes.isEmpty();
    }
}
