/*
 * Date helpers for weather display, all working through Calendar in the device's default time
 * zone. Day-of-week numbers are mapped to localized long or short name resources.
 * formatWarningRange builds a header time string by comparing a warning's start and end with the
 * current date and with the next midnight from shiftDay. The other helpers compare dates by
 * calendar fields or check the hour of day. The shifting and comparison helpers catch any
 * exception, log it and return null or false instead of throwing.
 */
package app.weather2;

import android.annotation.SuppressLint;
import android.content.Context;

import at.solvonex.mobile.csslib.log.Log;
import at.rentavik.wetterserv.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Date utilities and day name translations.
 */
public class WeatherDates {

    private static final String TAG = WeatherDates.class.getSimpleName();

    /**
     * Keyed by Calendar.DAY_OF_WEEK, where Sunday is 1 and Saturday is 7, so Sunday is put last
     * but under key 1.
     */
    @SuppressLint("UseSparseArrays")
    private static final HashMap<Integer, Integer> LONG_DAY_NAMES;
    @SuppressLint("UseSparseArrays")
    private static final HashMap<Integer, Integer> SHORT_DAY_NAMES;

    static {
        LONG_DAY_NAMES = new HashMap<>();
        LONG_DAY_NAMES.put(2, R.string.weather_day_monday);
        LONG_DAY_NAMES.put(3, R.string.weather_day_tuesday);
        LONG_DAY_NAMES.put(4, R.string.weather_day_wednesday);
        LONG_DAY_NAMES.put(5, R.string.weather_day_thursday);
        LONG_DAY_NAMES.put(6, R.string.weather_day_friday);
        LONG_DAY_NAMES.put(7, R.string.weather_day_saturday);
        LONG_DAY_NAMES.put(1, R.string.weather_day_sunday);

        SHORT_DAY_NAMES = new HashMap<>();
        SHORT_DAY_NAMES.put(2, R.string.weather_day_monday_short);
        SHORT_DAY_NAMES.put(3, R.string.weather_day_tuesday_short);
        SHORT_DAY_NAMES.put(4, R.string.weather_day_wednesday_short);
        SHORT_DAY_NAMES.put(5, R.string.weather_day_thursday_short);
        SHORT_DAY_NAMES.put(6, R.string.weather_day_friday_short);
        SHORT_DAY_NAMES.put(7, R.string.weather_day_saturday_short);
        SHORT_DAY_NAMES.put(1, R.string.weather_day_sunday_short);
    }

    /**
     * Formats the header time strings.
     *
     * @param from    The date from.
     * @param to      The date to.
     * @param current The current date.
     * @param context The context.
     * @return the formatted time range.
     */
    public static String formatWarningRange(Date from, Date to, Date current, Context context) {
        // A missing bound gives an empty string rather than a partial range.
        if (from == null || to == null) {
            return "";
        }

        // A warning that is already running, with its start at or before now, shows only its end
        // time, as in "<to label> 18:30". %tR prints 24-hour HH:MM.
        if (isSameMoment(current, from) || from.before(current)) {
            return String.format("%s %tR", context.getString(R.string.weather_header_warning_to), to);
        }
        // Midnight at the start of the next day. A warning that ends after it shows only its start
        // time.
        Date tomorrow = shiftDay(current, 1);
        if (to.after(tomorrow)) {
            return String.format("%s %tR", context.getString(R.string.weather_header_warning_from), from);
        }
        // A warning that starts later and ends by the next midnight shows both times, as in
        // "14:00-18:30".
        return String.format("%tR-%tR", from, to);
    }

    /**
     * Truncates the date to midnight of its day and then adds amount days. An amount of zero or
     * below only truncates, and 15:20 with amount 1 becomes 00:00 of the next day. Returns null if
     * the Calendar work throws.
     */
    public static Date shiftDay(Date date, int amount) {
        Date result = null;
        try {
            Calendar start = Calendar.getInstance();
            start.setTime(date);
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.MINUTE, 0);
            start.set(Calendar.SECOND, 0);
            start.set(Calendar.MILLISECOND, 0);
            if (amount > 0) {
                start.add(Calendar.DATE, amount);
            }
            result = start.getTime();

        } catch (Exception e) {
            Log.e(TAG, "Error while trying to extract current day", e);
        }
        return result;
    }

    /**
     * Retrieve the day name for Calendar.DAY_OF_WEEK number.
     *
     * @param DAY_OF_WEEK       The Calendar.DAY_OF_WEEK as integer.
     * @param short_day_name    If true, the short day name is returned.
     * @return the day name.
     */
    public static String dayName(int DAY_OF_WEEK, boolean short_day_name, Context context) {
        // Picks the short or the long map. Day numbers outside 1 to 7 are not keys and give an
        // empty string.
        HashMap<Integer, Integer> DAY_NAME_MAPPING =
                short_day_name ? SHORT_DAY_NAMES : LONG_DAY_NAMES;
        if (DAY_NAME_MAPPING.containsKey(DAY_OF_WEEK)) {
            int day_name_id = DAY_NAME_MAPPING.get(DAY_OF_WEEK);
            return context.getString(day_name_id);
        } else {
            return "";
        }
    }

    /**
     * Reads the weekday of the date in the default time zone and passes it to dayName.
     */
    public static String dayNameOf(Date date, boolean short_day_name, Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int DAY_OF_WEEK = calendar.get(Calendar.DAY_OF_WEEK);
        return WeatherDates.dayName(DAY_OF_WEEK, short_day_name, context);
    }

    /**
     * Takes date and night hours as input parameters and returns true if the
     * date is before the hour nightFrom or after the hour nightTo of its day.
     *
     * @param dayNight  The date to check if night.
     * @param nightFrom The hours from.
     * @param nightTo   The hours to.
     * @return true if date is night, false otherwise.
     */
    public static Boolean isNightTime(Date dayNight, int nightFrom, int nightTo) {
        // The boxed result stays false if the Calendar work throws.
        Boolean result = false;
        try {
            Calendar date = Calendar.getInstance();
            date.setTime(dayNight);

            Calendar night_start = Calendar.getInstance();
            night_start.setTime(dayNight);
            // Both bounds are placed on the same calendar day as the checked date, at whole hours.
            night_start.set(Calendar.HOUR_OF_DAY, nightFrom);
            night_start.set(Calendar.MINUTE, 0);
            night_start.set(Calendar.SECOND, 0);
            night_start.set(Calendar.MILLISECOND, 0);

            Calendar night_end = Calendar.getInstance();
            night_end.setTime(dayNight);
            night_end.set(Calendar.HOUR_OF_DAY, nightTo);
            night_end.set(Calendar.MINUTE, 0);
            night_end.set(Calendar.SECOND, 0);
            night_end.set(Calendar.MILLISECOND, 0);

            // The comparisons are strict. With nightFrom 6 and nightTo 21, 05:59 and 21:00:01
            // count as night, while exactly 06:00 and 21:00 do not.
            result = date.before(night_start) || date.after(night_end);

        } catch (Exception e) {
            Log.e(TAG, "error while calculating night", e);
        }
        return result;
    }

    /**
     * Compares every field down to the millisecond in the same default time zone, so it matches
     * two dates that name the same instant. Any exception is logged and gives false.
     */
    public static boolean isSameMoment(Date left, Date right) {
        boolean result = false;
        try {
            Calendar calLeft = Calendar.getInstance();
            Calendar calRight = Calendar.getInstance();
            calLeft.setTime(left);
            calRight.setTime(right);

            if (calLeft.get(Calendar.YEAR) == calRight.get(Calendar.YEAR) &&
                    calLeft.get(Calendar.DAY_OF_YEAR) == calRight.get(Calendar.DAY_OF_YEAR) &&
                    calLeft.get(Calendar.HOUR_OF_DAY) == calRight.get(Calendar.HOUR_OF_DAY) &&
                    calLeft.get(Calendar.MINUTE) == calRight.get(Calendar.MINUTE) &&
                    calLeft.get(Calendar.SECOND) == calRight.get(Calendar.SECOND) &&
                    calLeft.get(Calendar.MILLISECOND) == calRight.get(Calendar.MILLISECOND)) {
                result = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error while trying to compare two dates for equality", e);
        }
        return result;
    }

    /**
     * The same calendar day means an equal year and day of year, with times ignored. 00:10 and
     * 23:50 on one date match, while the same clock time a year apart does not.
     */
    public static boolean isSameDay(Date left, Date right) {
        boolean result = false;
        try {
            Calendar calLeft = Calendar.getInstance();
            Calendar calRight = Calendar.getInstance();
            calLeft.setTime(left);
            calRight.setTime(right);

            if (calLeft.get(Calendar.YEAR) == calRight.get(Calendar.YEAR) &&
                    calLeft.get(Calendar.DAY_OF_YEAR) == calRight.get(Calendar.DAY_OF_YEAR)) {
                result = true;
            }

        } catch (Exception e) {
            Log.e(TAG, "Error while trying to extract current day", e);
        }
        return result;
    }
}
