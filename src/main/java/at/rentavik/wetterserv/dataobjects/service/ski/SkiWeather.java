/*
 * Top-level record of the ski weather JSON for one named place: a distance, a snow value and two
 * Forecast objects, one for the mountain and one for the valley. Jackson builds it through create,
 * which in turn nests Forecast, ForecastDay, MeasurementData and ValueUnit.
 */
package at.rentavik.wetterserv.dataobjects.service.ski;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class SkiWeather {
    public final String name;
    public final ValueUnit distance;
    public final ValueUnit snow;
    public final Forecast mountainForecast;
    public final Forecast valleyForecast;

    public SkiWeather(String name, ValueUnit distance, ValueUnit snow, Forecast mountainForecast, Forecast valleyForecast) {
        this.name = name;
        this.distance = distance;
        this.snow = snow;
        this.mountainForecast = mountainForecast;
        this.valleyForecast = valleyForecast;
    }

    /**
     * The two forecasts bind to the keys "bergprognose" and "talprognose", not to their field
     * names. Either one may be null when the JSON lacks it.
     */
    @JsonCreator
    public static SkiWeather create(
            @JsonProperty("name") String name,
            @JsonProperty("distance") ValueUnit distance,
            @JsonProperty("snow") ValueUnit snow,
            @JsonProperty("bergprognose") Forecast mountainForecast,
            @JsonProperty("talprognose") Forecast valleyForecast) {
        SkiWeather skiWeather = new SkiWeather(name, distance, snow, mountainForecast, valleyForecast);
        return skiWeather;
    }

    @Override
    public String toString() {
        return "SkiWeather{" +
                "name='" + name + ", " +
                "distance=" + distance + ", " +
                "snow=" + snow + ", " +
                "mountainForecast=" + mountainForecast + ", " +
                "valleyForecast=" + valleyForecast +
                '}';
    }
}
