/*
 * One forecast period. Jackson fills raw strings and nested measurement objects, and the getters
 * derive typed values from them lazily. Each validity string holds a start and an end separated by
 * "/". The from/to getters split and parse it on first call, then cache the result in their own
 * fields. Local strings are parsed in the JVM default zone and UTC strings in UTC. The UV index
 * string becomes an Integer only when it lies in 0 to 4. The header has no JSON annotation and is
 * set through setDaytimeHeader.
 */
package at.rentavik.wetterserv.dataobjects.service.forecasts;

import at.solvonex.mobile.csslib.log.Log;
import at.rentavik.wetterserv.dataobjects.WeatherSymbol;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ForecastDaytime {

    private static final String TAG = ForecastDaytime.class.getSimpleName();

    /**
     * Raw "start/end" text as received; it is parsed only when getValidLocalFrom or
     * getValidLocalTo is called.
     */
    @JsonProperty(value = "validLocal")           private String validLocal;
    /**
     * Parse caches. Null means either not yet parsed or unparsable.
     */
    private Date validLocalFrom;
    private Date validLocalTo;

    @JsonProperty(value = "validUTC")             private String validUTC;
    private Date validUtcFrom;
    private Date validUtcTo;

    @JsonProperty(value = "symbol")               private WeatherSymbol weatherSymbol;
    String daytimeHeader;
    @JsonProperty(value = "temperature")          private Temperature temperature;
    @JsonProperty(value = "wind")                 private Wind wind;
    /**
     * The key spelling must match the payload exactly, or the value stays null.
     */
    @JsonProperty(value = "precipitationpropability")    private Measurement precipitationPropability;
    @JsonProperty(value = "precipitation")        private Measurement precipitation;
    /**
     * Kept as text and checked only in getUVIndex.
     */
    @JsonProperty(value = "uvindex")              private String uvIndex = null;

    /**
     * Splits on "/" and parses the part at position with the pattern below, in the given time
     * zone. Null, empty or short input, or an unparsable part, yields null; a failure is only
     * logged.
     */
    private Date parseDate(String dateString, int position, TimeZone timeZone) {
        Date date = null;

        try {
            if (dateString != null && !dateString.isEmpty()) {
                // Position 1 needs at least two parts: "a/b" gives ["a","b"], while text without
                // "/" gives one part and so yields null.
                String parts[] = dateString.split("/");

                if (parts != null && parts.length > position) {
                    // The pattern has no zone field, so the zone set next decides which instant
                    // the text denotes. A new formatter is built on each call, so no
                    // SimpleDateFormat instance is shared.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    dateFormat.setTimeZone(timeZone);
                    date = dateFormat.parse(parts[position]);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, String.format("unable to format position %s from date string %s", position, dateString));
        }

        return date;
    }

    /**
     * Parses on every call. For example, "3" returns 3, "7" returns null without logging, and
     * "high" logs a warning and returns null.
     */
    public Integer getUVIndex() {
        if (uvIndex != null) {
            try {
                Integer uvIndexInteger = Integer.valueOf(uvIndex);

                if (uvIndexInteger >= 0 && uvIndexInteger <= 4) {
                    return uvIndexInteger;
                }

            } catch (NumberFormatException nfe) {
                Log.w(TAG, "UVIndex is not a valid integer value (between 0 and 4).");
            }
        }

        return null;
    }

    public Date getValidLocalFrom() {
        // Null also results from a failed parse, so unparsable text is parsed again, and logged
        // again, on every call.
        if (validLocalFrom == null) {
            // The default zone of the JVM is used, so the same text can give different instants on
            // hosts set to different zones.
            validLocalFrom = parseDate(validLocal, 0, TimeZone.getDefault());
        }

        return validLocalFrom;
    }

    public Date getValidLocalTo() {
        if (validLocalTo == null) {
            // Position 1 is the part after "/".
            validLocalTo = parseDate(validLocal, 1, TimeZone.getDefault());
        }

        return validLocalTo;
    }

    public Date getValidUtcFrom() {
        if (validUtcFrom == null) {
            // Parsed in UTC, so the resulting Date does not depend on the host's zone.
            validUtcFrom = parseDate(validUTC, 0, TimeZone.getTimeZone("UTC"));
        }

        return validUtcFrom;
    }

    public Date getValidUtcTo() {
        if (validUtcTo == null) {
            validUtcTo = parseDate(validUTC, 1, TimeZone.getTimeZone("UTC"));
        }

        return validUtcTo;
    }

    public String getDaytimeHeader() {
        return daytimeHeader;
    }

    public Measurement getPrecipitation() {
        return precipitation;
    }

    public Measurement getPrecipitationPropability() {
        return precipitationPropability;
    }

    public Temperature getTemperature() {
        return temperature;
    }

    public WeatherSymbol getWeatherSymbol() {
        return weatherSymbol;
    }

    public Wind getWind() {
        return wind;
    }

    public void setDaytimeHeader(String daytimeHeader) {
        this.daytimeHeader = daytimeHeader;
    }

    @Override
    public String toString() {
        // Prints the cached dates as they stand, so they show null until a getter has parsed them.
        return "ForecastDaytime{" +
                "daytimeHeader='" + daytimeHeader + '\'' +
                ", validLocal='" + validLocal + '\'' +
                ", validLocalFrom=" + validLocalFrom +
                ", validLocalTo=" + validLocalTo +
                ", validUTC='" + validUTC + '\'' +
                ", validUtcFrom=" + validUtcFrom +
                ", validUtcTo=" + validUtcTo +
                ", weatherSymbol=" + weatherSymbol +
                ", temperature=" + temperature +
                ", wind=" + wind +
                ", precipitationPropability=" + precipitationPropability +
                ", precipitation=" + precipitation +
                ", uvIndex='" + uvIndex + '\'' +
                '}';
    }
}
