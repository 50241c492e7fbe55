/*
 * Builds the display model for a weather header from loaded weather data and carries it between
 * Android components as a Parcelable. The three public factories differ only in the flags and date
 * pattern they pass to one private create method. For day 0 of a district location with station
 * analysis data, and unless a forecast is forced, the header is filled from the first analysis
 * station's observation. Otherwise it uses that day's total forecast. The date chosen on either
 * path then selects the first warning valid on that day, and that warning's most severe item sets
 * the warning level and text.
 */
package at.rentavik.wetterserv.ui.main.weatherheader.viewmodel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import at.solvonex.mobile.csslib.log.Log;
import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.dataobjects.WeatherData;
import at.rentavik.wetterserv.dataobjects.WeatherLocation;
import at.rentavik.wetterserv.dataobjects.service.LocationType;
import at.rentavik.wetterserv.dataobjects.service.analyse.Analyse;
import at.rentavik.wetterserv.dataobjects.service.analyse.AnalyseParameter;
import at.rentavik.wetterserv.dataobjects.service.analyse.AnalyseStation;
import at.rentavik.wetterserv.dataobjects.service.forecasts.ForecastDaytime;
import at.rentavik.wetterserv.dataobjects.service.forecasts.Temperature;
import at.rentavik.wetterserv.dataobjects.service.warning.Warning;
import at.rentavik.wetterserv.dataobjects.service.warning.WarningItem;
import at.rentavik.wetterserv.dataobjects.service.warning.WarningLocation;

import forecastvalues.TemperatureRange;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.weather2.ResultCallable;
import app.weather2.WeatherDates;

import warning.WarningLevel;

/**
 * Fields are set only by create or the Parcel constructor and there are no setters, so an instance
 * is read-only once built.
 */
public class WeatherHeader implements Parcelable {

    private static final String TAG = WeatherHeader.class.getSimpleName();

    private String title;
    private Date observedDate;
    private String weatherSymbolText;
    private String stationName;
    private String temperatureText;
    private TemperatureRange temperatureRange;

    /**
     * Holds whatever getIconResource returned for the station or forecast symbol, and stays 0 when
     * no symbol was available.
     */
    private int symbolCode;

    private int warningLevel = 0;
    private String warningText;
    /**
     * True only when the header was filled from an analysis station rather than from a forecast.
     */
    private boolean fromStation = false;
    private LocationType locationType;

    private WeatherHeader() { }

    /**
     * Shared builder behind all three factories. It returns null for null weatherData and
     * otherwise always returns a header. Title, date, symbol and temperature stay null or 0 when
     * the chosen forecast day is missing. todayProvider supplies the current day for every
     * same-day check.
     */
    private static WeatherHeader create(final WeatherData weatherData, final WeatherLocation location, final int dayIndex,
                                       final boolean forceForecast, final boolean relativeDateString, final boolean appendDateToRelativeDate,
                                       final boolean useShortDayName, final DateFormat dateFormat, final ResultCallable<Calendar> todayProvider, final Context ctx) {

        final WeatherHeader weatherHeader = new WeatherHeader();
        weatherHeader.warningLevel = 0;
        // Defaults are set before any data is read, so a header with no matching warning shows
        // level 0 and the no-warning string.
        weatherHeader.warningText = ctx.getString(R.string.weather_no_warning);

        if (weatherData != null) {
            final Analyse analyseStation = weatherData.getAnalyseStation();

            Date observationDate = null;
            weatherHeader.locationType = weatherData.getType();

            // Station data is used only for day 0 of a District location with at least one
            // analysis station, and never when forceForecast is set. fromDayShortDate sets that
            // flag, so it always takes the forecast branch.
            if (weatherData.getType() == LocationType.District && dayIndex == 0 && hasStations(analyseStation) && !forceForecast) {
                weatherHeader.fromStation = true;
                observationDate = analyseStation.getObservedLocal();

                final Calendar today = todayProvider.call();

                weatherHeader.observedDate = observationDate;

                // A same-day observation shows the localized today string with the observation
                // time formatted by %tR as 24-hour hour:minute. An observation from another day
                // shows the long day name and the factory's date pattern instead.
                if (WeatherDates.isSameDay(observationDate, today.getTime()))
                    weatherHeader.title = String.format("%s, %tR", ctx.getString(R.string.weather_day_today), analyseStation.getObservedLocal());
                else
                    weatherHeader.title = String.format("%s, %s", WeatherDates.dayNameOf(observationDate, false, ctx), dateFormat.format(observationDate));

                // dayIndex is 0 in this branch, so this is always the first station in the list.
                final AnalyseStation station = analyseStation.getStations().get(dayIndex);

                for (final AnalyseParameter param : station.getAnalyseParameters()) {
                    // Only a parameter named exactly Temp. sets the text, with a degree sign
                    // appended. If several match, the last one wins, and with none temperatureText
                    // stays null.
                    if (param.getName().equals("Temp."))
                        weatherHeader.temperatureText = String.format("%s\u00b0", param.getValue());
                }

                if (station.getWeatherSymbol() != null) {
                    weatherHeader.weatherSymbolText = station.getWeatherSymbol().getText();
                    weatherHeader.symbolCode = station.getWeatherSymbol().getIconResource(WeatherDates.isNightTime(analyseStation.getObservedLocal(), 6, 20));
                }

                // -1 marks an unknown distance, so the station name is then shown without one.
                float distanceKilometers = -1;

                // Distance is computed only when all four coordinates are strictly positive; a
                // zero or negative latitude or longitude on either side skips it.
                if (station.getLat() > 0 && station.getLon() > 0 && location.getLat() > 0 && location.getLng() > 0) {
                    try {
                        final Location stationPosition = new Location("");
                        stationPosition.setLatitude(station.getLat());
                        stationPosition.setLongitude(station.getLon());

                        final Location locationPosition = new Location("");
                        locationPosition.setLatitude(location.getLat());
                        locationPosition.setLongitude(location.getLng());

                        // distanceTo returns meters, so 12345 m becomes 12.345 km. The %.1f format
                        // below prints that as 12.3 km, using the default locale's decimal
                        // separator.
                        distanceKilometers = locationPosition.distanceTo(stationPosition) / 1000.0f;
                    } catch (Exception e) {
                        // A failed calculation is logged and falls back to the station name
                        // without a distance.
                        Log.e(TAG, "error while calculating distance between analysestation and weather location", e);
                        distanceKilometers = -1;
                    }
                }

                if (distanceKilometers >= 0) {
                    weatherHeader.stationName = String.format("%s (%.1f km)", station.getLocation(), distanceKilometers);
                } else {
                    weatherHeader.stationName = station.getLocation();
                }
            } else {
                weatherHeader.fromStation = false;

                // Each step is checked because any level may be absent. With three forecast days
                // and dayIndex 3, the size check fails, and title, date, symbol and temperature
                // all stay null or 0.
                if (weatherData.getForecast() != null &&
                        weatherData.getForecast().getForecastDays() != null &&
                        weatherData.getForecast().getForecastDays().size() > dayIndex &&
                        weatherData.getForecast().getForecastDays().get(dayIndex).getTotal() != null) {

                    final ForecastDaytime forecastDaytime = weatherData.getForecast().getForecastDays().get(dayIndex).getTotal();

                    observationDate = forecastDaytime.getValidLocalFrom();
                    weatherHeader.observedDate = observationDate;

                    // The bare today string is used only when relative titles were requested and
                    // the forecast starts on the current day. Otherwise the title is the day name
                    // plus the formatted date.
                    if (relativeDateString && WeatherDates.isSameDay(observationDate, todayProvider.call().getTime())) {
                        weatherHeader.title = ctx.getString(R.string.weather_day_today);

                        if (appendDateToRelativeDate)
                            weatherHeader.title = String.format("%s, %s", weatherHeader.title, dateFormat.format(forecastDaytime.getValidLocalFrom()));
                    } else {
                        weatherHeader.title = String.format("%s, %s", WeatherDates.dayNameOf(forecastDaytime.getValidLocalFrom(), useShortDayName, ctx), dateFormat.format(forecastDaytime.getValidLocalFrom()));
                    }

                    if (forecastDaytime.getWeatherSymbol() != null) {
                        weatherHeader.weatherSymbolText = forecastDaytime.getWeatherSymbol().getText();
                        weatherHeader.symbolCode = forecastDaytime.getWeatherSymbol().getIconResource(WeatherDates.isNightTime(forecastDaytime.getValidLocalFrom(), 6, 20));
                    }

                    final Temperature t = forecastDaytime.getTemperature();
                    if (t != null) {
                        // A forecast header gets a min/max range and leaves temperatureText null,
                        // while a station header gets temperatureText and no range.
                        weatherHeader.temperatureRange = new TemperatureRange(t.getMin(), t.getMax(), t.getUnit());
                    }
                }
            }

            // Warnings are matched against the date chosen above, so when neither branch set a
            // date the defaults from the start remain.
            if (weatherData.getWarnings() != null && weatherData.getWarnings().size() > 0) {
                final List<Warning> warnings = weatherData.getWarnings();

                if (warnings != null) {
                    try {
                        boolean foundWarning = false;
                        if (observationDate != null) {
                            for (final Warning warning : warnings) {
                                // Only the first warning valid on the observation day is examined.
                                // The loop stops after it even if it holds no items, so later
                                // same-day warnings are never looked at.
                                if (warning != null && WeatherDates.isSameDay(warning.getValid(), observationDate)) {
                                    foundWarning = true;
                                    final WarningLocation warningLocation = warning.getWarningLocation();

                                    if (warningLocation != null && warningLocation.getWarningItems() != null && warningLocation.getWarningItems().size() > 0) {
                                        WarningItem criticalWarningItem = null;

                                        for (final WarningItem warningItem : warningLocation.getWarningItems()) {
                                            // The strict comparison keeps the earliest item on
                                            // ties: levels 1, 3, 3 select the first item with
                                            // level 3.
                                            if (criticalWarningItem == null || criticalWarningItem.getLevel() < warningItem.getLevel()) {
                                                criticalWarningItem = warningItem;
                                            }
                                        }

                                        if (criticalWarningItem != null) {
                                            weatherHeader.warningLevel = criticalWarningItem.getLevel();
                                            final Date fixedDate = WeatherDates.shiftDay(observationDate, 0);

                                            final String validText = WeatherDates.formatWarningRange(criticalWarningItem.getBegin(), criticalWarningItem.getEnd(), fixedDate, ctx);
                                            weatherHeader.warningText = String.format("%s, %s", criticalWarningItem.getType(), validText);
                                        }
                                    }
                                }

                                if (foundWarning)
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while reading warnings is logged and swallowed, so the
                        // header is still returned with whatever warning values were set before
                        // it.
                        Log.e(TAG, "unable to fetch weather warnings from weatherWarning array.", e);
                    }
                }
            }

            return weatherHeader;
        } else {
            return null;
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field on one side only corrupts every field after it.
     */
    protected WeatherHeader(Parcel in) {
        title = in.readString();
        observedDate = (Date)in.readSerializable();
        weatherSymbolText = in.readString();
        stationName = in.readString();
        temperatureText = in.readString();

        temperatureRange = (TemperatureRange)in.readSerializable();

        symbolCode = in.readInt();
        warningLevel = in.readInt();
        warningText = in.readString();
        fromStation = in.readByte() != 0;

        locationType = LocationType.forValue(in.readString());
    }

    private static boolean hasStations(Analyse analyse) {
        return analyse != null && analyse.getStations() != null && analyse.getStations().size() > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeSerializable(observedDate);
        dest.writeString(weatherSymbolText);
        dest.writeString(stationName);
        dest.writeString(temperatureText);

        dest.writeSerializable(temperatureRange);

        dest.writeInt(symbolCode);
        dest.writeInt(warningLevel);
        dest.writeString(warningText);
        // The flag is stored as byte 1 or 0 and read back as true for any non-zero byte.
        dest.writeByte((byte) (fromStation ? 1 : 0));

        dest.writeString(locationType.toValue());
    }

    public static final Parcelable.Creator<WeatherHeader> CREATOR = new Parcelable.Creator<WeatherHeader>() {
        @Override
        public WeatherHeader createFromParcel(Parcel in) {
            return new WeatherHeader(in);
        }

        @Override
        public WeatherHeader[] newArray(int size) {
            return new WeatherHeader[size];
        }
    };

    /**
     * Header for any day. Station data is allowed for day 0 of a district, and the forecast title
     * is never the bare today string. Titles use long day names with a dd.MM.yyyy date.
     */
    @SuppressLint("SimpleDateFormat")
    public static WeatherHeader fromWeatherDay(final WeatherData weatherData, final WeatherLocation location, final int dayIndex,
                                               final ResultCallable<Calendar> todayProvider, final Context ctx) {
        return create(weatherData, location, dayIndex, false, false,
                true, false, new SimpleDateFormat("dd.MM.yyyy"), todayProvider, ctx);
    }

    /**
     * Header for the first day, with station data allowed. The forecast title is just the today
     * string when the day is today, and otherwise a short day name with a dd.MM. date.
     */
    @SuppressLint("SimpleDateFormat")
    public static WeatherHeader fromFirstDay(final WeatherData weatherData, final WeatherLocation location, final ResultCallable<Calendar> todayProvider,
                                             final Context ctx) {
        return create(weatherData, location, 0, false, true,
                false, true, new SimpleDateFormat("dd.MM."), todayProvider, ctx);
    }

    /**
     * Like fromFirstDay but for any dayIndex, and forceForecast is true, so the header never uses
     * station data.
     */
    @SuppressLint("SimpleDateFormat")
    public static WeatherHeader fromDayShortDate(final WeatherData weatherData, final WeatherLocation location, final int dayIndex,
                                                 final ResultCallable<Calendar> todayProvider, final Context ctx) {
        return create(weatherData, location, dayIndex, true, true,
                false, true, new SimpleDateFormat("dd.MM."), todayProvider, ctx);
    }

    public String getStationName() {
        return stationName;
    }

    public Date getObservedDate() {
        return observedDate;
    }

    public String getTemperature() { return temperatureText; }

    public TemperatureRange getTemperatureRange() { return temperatureRange; }

    public String getTitle() {
        return title;
    }

    public String getWeatherSymbolText() {
        return weatherSymbolText;
    }

    public int getSymbolCode() { return symbolCode; }

    public LocationType getLocationType() {
        return locationType;
    }

    public WarningLevel getWarningLevel() { return WarningLevel.fromLevel(warningLevel); }

    public String getWarningText() { return warningText; }

    public boolean isFromStation() { return fromStation; }

    public boolean isDistrict() {
        return getLocationType() == LocationType.District;
    }
}
