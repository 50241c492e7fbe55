/*
 * Tests WeatherDay and WeatherDaytime built from JSON that Jackson maps into WeatherData and
 * ForecastDaytime. json() builds three days (forenoon plus night, forenoon only, and an empty
 * object) and one storm warning for region 601 on the first day. The tests check the rows, symbols
 * and warnings that WeatherDay.create derives for a given day index. Two more tests check that
 * local and UTC validity strings give equal instants in Vienna's zone, and that a reused daytime
 * row view clears the values the new row lacks.
 */
package weathermodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.dataobjects.WeatherData;
import at.rentavik.wetterserv.dataobjects.service.forecasts.ForecastDaytime;
import at.rentavik.wetterserv.ui.main.weatherday.weatherdaytime.viewholder.WeatherDaytimeViewHolder;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import warning.WarningLevel;
import weather.forecast.WeatherDaytime;

@RunWith(RobolectricTestRunner.class)
public class WeatherDayTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Parses a local date-time that carries no zone in the JVM's default time zone and returns
     * epoch milliseconds, which is the form the warning JSON uses for valid, begin and end. The
     * "14:00-18:00" title below therefore holds in any default zone, as long as WeatherDay formats
     * hours in that same zone.
     */
    private static long at(String localTime) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(localTime).getTime();
    }

    /**
     * index picks the entry of prog.days, as the calls with 1 and 2 show.
     */
    private WeatherDay day(String json, int index) throws Exception {
        WeatherData data = new ObjectMapper().readValue(json, WeatherData.class);
        return WeatherDay.create("Graz", data, index, context, null);
    }

    /**
     * Template for one daytime, whose two %s fill the "from/to" validLocal range. Every daytime
     * gets symbol 3 and UV index 2, so differences in the assertions come only from
     * day-versus-night handling.
     */
    private static final String DAYTIME = "{\"validLocal\": \"%s/%s\", \"symbol\": {\"id\": 3}, \"uvindex\": \"2\"}";

    private static String json() throws Exception {
        String forenoon = String.format(DAYTIME, "2026-12-15T06:00:00", "2026-12-15T12:00:00");
        String night = String.format(DAYTIME, "2026-12-15T18:00:00", "2026-12-16T06:00:00");
        String nextDay = String.format(DAYTIME, "2026-12-16T06:00:00", "2026-12-16T12:00:00");
        // Day 0 has a forenoon and a night, day 1 only a forenoon, and day 2 is empty. The single
        // warning block is valid from midnight of day 0 and holds a level-2 storm from 14:00 to
        // 18:00 in region 601.
        return "{\"type\": \"gemeinde\", \"bundesland\": \"Steiermark\", \"prog\": {\"days\": ["
                + "{\"vormittag\": " + forenoon + ", \"nacht\": " + night + "},"
                + "{\"vormittag\": " + nextDay + "}, {}]},"
                + " \"warnung\": [{\"valid\": " + at("2026-12-15T00:00:00") + ", \"bezirke\": [{\"number\": \"601\", \"warnings\": ["
                + "{\"id\": \"w1\", \"level\": 2, \"type\": \"Sturm\", \"begin\": " + at("2026-12-15T14:00:00")
                + ", \"end\": " + at("2026-12-15T18:00:00") + "}]}]}],"
                + " \"pollen\": []}";
    }

    @Test
    public void rowsOfADayComeFromItsDataWithNightSymbolsForTheNight() throws Exception {
        WeatherDay day = day(json(), 0);

        assertEquals(2, day.getDaytimes().size());
        WeatherDaytime forenoon = (WeatherDaytime) day.getDaytimes().get(0);
        WeatherDaytime night = (WeatherDaytime) day.getDaytimes().get(1);
        assertEquals("Vormittag", forenoon.getHeader());
        // The same symbol id 3 becomes ic_day_3 for the forenoon and ic_night_3 for the night. The
        // night row also drops the UV index that its JSON still carries.
        assertEquals(R.drawable.ic_day_3, forenoon.getForecastResId());
        assertNotNull(forenoon.getUvIndex());
        assertEquals("Nacht", night.getHeader());
        assertEquals(R.drawable.ic_night_3, night.getForecastResId());
        assertNull(night.getUvIndex());

        assertEquals(1, day.getWeatherWarnings().size());
        assertEquals("w1", day.getWarningItems().iterator().next().getId());
        assertEquals(WarningLevel.MEDIUM, day.getWeatherWarnings().get(0).getWarningLevel());
        assertEquals("Sturm 14:00-18:00", day.getWeatherWarnings().get(0).getTitle());
        assertEquals("601", day.getWeatherWarnings().get(0).getRegionCode());
        assertEquals("Steiermark", day.getWeatherWarningInformation().getLocationState());
        assertTrue(day.getPollenWarnings().isEmpty());
        // With no ski data, the result is null rather than an empty list, unlike the pollen
        // warnings just above.
        assertNull(day.getSkiWeatherItems());
        assertFalse(day.hasNoWeatherData());
    }

    @Test
    public void localAndUtcValidityNameTheSameTimes() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Vienna is one hour ahead of UTC in December, so local 06:00 and UTC 05:00 are the same
        // instant. The default zone is set because the local strings carry no zone. It is restored
        // in finally so later tests are unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Vienna"));
        try {
            ForecastDaytime daytime = new ObjectMapper().readValue("{\"validLocal\": \"2026-12-15T06:00:00/2026-12-15T12:00:00\","
                    + " \"validUTC\": \"2026-12-15T05:00:00/2026-12-15T11:00:00\"}", ForecastDaytime.class);
            assertEquals(daytime.getValidLocalFrom(), daytime.getValidUtcFrom());
            assertEquals(daytime.getValidLocalTo(), daytime.getValidUtcTo());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aRecycledDaytimeRowShowsOnlyItsNewRowsValues() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        // The first row has no symbol but full wind and precipitation values. The second row has a
        // symbol, wind without a direction, and no precipitation.
        WeatherDaytime withoutSymbol = WeatherDaytime.fromDaytime(mapper.readValue("{\"wind\": {\"average\": 12, \"unit\": \"km/h\", \"direction\": \"N\"},"
                + " \"precipitation\": {\"value\": \"3\", \"unit\": \"mm\"}, \"precipitationpropability\": {\"value\": \"60\", \"unit\": \"%\"}}",
                ForecastDaytime.class), false, context);
        WeatherDaytime night = WeatherDaytime.fromDaytime(mapper.readValue("{\"symbol\": {\"id\": 3},"
                + " \"wind\": {\"average\": 5, \"unit\": \"km/h\", \"direction\": null}}", ForecastDaytime.class), true, context);
        View row = LayoutInflater.from(context).inflate(R.layout.list_item_weather_daytime, null);
        WeatherDaytimeViewHolder holder = new WeatherDaytimeViewHolder(row);

        // Binding both rows into one holder mimics RecyclerView reuse. After the second bind the
        // icon must be visible again, and every text the second row lacks must be empty rather
        // than left over from the first.
        holder.bind(withoutSymbol);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.ivWeatherIcon).getVisibility());
        holder.bind(night);

        assertEquals(View.VISIBLE, row.findViewById(R.id.ivWeatherIcon).getVisibility());
        assertEquals("5 km/h", text(row, R.id.fvvWind, R.id.tvForecastValue));
        assertEquals("", text(row, R.id.fvvWind, R.id.tvForecastProbability));
        assertEquals("", text(row, R.id.fvvPrecipitation, R.id.tvForecastValue));
        assertEquals("", text(row, R.id.fvvPrecipitation, R.id.tvForecastProbability));
    }

    /**
     * Finds the inner text view inside one of the row's compound value views, for example the
     * value text of the wind view.
     */
    private static String text(View row, int valueView, int textView) {
        return ((TextView) row.findViewById(valueView).findViewById(textView)).getText().toString();
    }

    @Test
    public void warningsOfOtherDaysAndDaysWithoutDataGiveNoRows() throws Exception {
        // Day 1 still carries the warning block, but the storm lies on day 0, so day 1 gets no
        // warnings and no warning information.
        WeatherDay nextDay = day(json(), 1);
        assertEquals(1, nextDay.getPageIndex());
        assertTrue(nextDay.getWeatherWarnings().isEmpty());
        assertNull(nextDay.getWeatherWarningInformation());

        // The empty third day gives no date and null warnings, while getWarningItems still returns
        // an empty iterable rather than null.
        WeatherDay empty = day(json(), 2);
        assertTrue(empty.hasNoWeatherData());
        assertNull(empty.getDate());
        assertNull(empty.getWeatherWarnings());
        assertFalse(empty.getWarningItems().iterator().hasNext());
    }
}
