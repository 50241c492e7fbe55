/*
 * Holds one location's weather as Jackson fills it from JSON, with keys such as "prog", "warnung"
 * and "skiwetter" mapped onto English-named private fields. It extends CachedObject and reports
 * itself stale by comparing its creation date plus a fixed span with the current time. Nothing in
 * this class sets the fields, so their values come only from deserialization through the
 * annotations. The numeric id is exposed as a text location id, and the analysis station list is
 * exposed only through its first entry.
 */
package at.rentavik.wetterserv.dataobjects;

import at.rentavik.wetterserv.dataobjects.base.CachedObject;
import at.rentavik.wetterserv.dataobjects.service.LocationType;
import at.rentavik.wetterserv.dataobjects.service.analyse.Analyse;
import at.rentavik.wetterserv.dataobjects.service.forecasts.Forecast;
import at.rentavik.wetterserv.dataobjects.service.forecasts.ForecastText;
import at.rentavik.wetterserv.dataobjects.service.ski.SkiWeather;
import at.rentavik.wetterserv.dataobjects.service.warning.Pollen;
import at.rentavik.wetterserv.dataobjects.service.warning.Warning;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.List;

public class WeatherData extends CachedObject {
    /**
     * The offset is added to a new Date built from the creation time, so setTime never changes the
     * Date that getCreationDate hands out.
     */
    @Override
    public boolean isExpired() {
        // Worked number: 1 * 60 * 1000 = 60000 ms, so the data expires one minute after its
        // creation.
        Date one_minute_later = new Date(getCreationDate().getTime());

        one_minute_later.setTime(one_minute_later.getTime() + 1 * 60 * 1000);

        // before is strict, so data exactly one minute old still counts as fresh; it expires only
        // once that moment lies in the past.
        return one_minute_later.before(new Date());
    }

    @JsonProperty("type")
    private LocationType type;

    /**
     * A primitive int, so a JSON object without "id" leaves it at 0, and getZamgLocationId then
     * reports "0" rather than an empty string.
     */
    @JsonProperty("id")
    private int id;

    @JsonProperty("location")
    private String name;

    @JsonProperty("land")
    private String country;

    /**
     * Latitude and longitude are kept as the strings received; nothing here parses them into
     * numbers.
     */
    @JsonProperty("lat")
    private String lat;

    @JsonProperty("region")
    private String region;

    @JsonProperty("lon")
    private String lon;

    @JsonProperty("bundesland")
    private String state;

    @JsonProperty("bezirk")
    private String district;

    @JsonProperty("prog")
    private Forecast forecast;

    @JsonProperty("progtext")
    private ForecastText forecastText;

    /**
     * The whole list is deserialized and kept, but the getter below exposes only its first
     * element.
     */
    @JsonProperty("analysestation")
    private List<Analyse> analyseStation;

    @JsonProperty("warnung")
    private List<Warning> warnings;

    @JsonProperty("pollen")
    private List<Pollen> pollen;

    @JsonProperty("skiwetter")
    private List<SkiWeather> skiWeathers;

    /**
     * Returns only the first analysis station. Returns null when the list is missing or empty, so
     * callers must check for null. Stored copies keep the whole list (the field), not this.
     */
    @JsonIgnore
    public Analyse getAnalyseStation() {
        if (analyseStation != null && analyseStation.size() > 0) {
            return analyseStation.get(0);
        }
        return null;
    }

    public String getCountry() {
        return country;
    }

    public String getDistrict() {
        return district;
    }

    public Forecast getForecast() {
        return forecast;
    }

    public ForecastText getForecastText() {
        return forecastText;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    public List<Pollen> getPollen() {
        return pollen;
    }

    public String getRegion() {
        return region;
    }

    public List<SkiWeather> getSkiWeathers() {
        return skiWeathers;
    }

    public String getState() {
        return state;
    }

    public LocationType getType() {
        return type;
    }

    public List<Warning> getWarnings() {
        return warnings;
    }

    /**
     * Never null or empty: Integer.toString always yields digits, so id 0 gives "0" and id 1234
     * gives "1234".
     */
    public String getZamgLocationId() {
        return Integer.toString(id);
    }

    @Override
    public String toString() {
        // Prints the whole analyseStation list rather than the single entry the getter returns;
        // nested objects appear through their own toString.
        return "WeatherData{" +
                "type=" + type +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", country='" + country + '\'' +
                ", lat='" + lat + '\'' +
                ", region='" + region + '\'' +
                ", lon='" + lon + '\'' +
                ", state='" + state + '\'' +
                ", district='" + district + '\'' +
                ", forecast=" + forecast +
                ", forecastText=" + forecastText +
                ", analyseStation=" + analyseStation +
                ", warnings=" + warnings +
                ", pollen=" + pollen +
                ", skiWeathers=" + skiWeathers +
                '}';
    }
}
