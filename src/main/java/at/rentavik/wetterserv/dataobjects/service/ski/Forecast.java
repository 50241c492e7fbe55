/*
 * Holds one parsed ski forecast: a height and its list of days. The fields are final and public,
 * so the object is read-only once it is built.
 */
package at.rentavik.wetterserv.dataobjects.service.ski;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Forecast {
    public final int height;
    public final List<ForecastDay> days;

    public Forecast(int height, List<ForecastDay> days) {
        this.height = height;
        this.days = days;
    }

    /**
     * Jackson's entry point. Because height is a primitive int, a missing "height" key gives 0
     * under Jackson's default settings, while a missing "days" key gives null.
     */
    @JsonCreator
    public static Forecast create(
            @JsonProperty("height") int height,
            @JsonProperty("days") List<ForecastDay> days) {
        Forecast forecast = new Forecast(height, days);
        return forecast;
    }

    @Override
    public String toString() {
        return "Forecast{" +
                "seaLevelHeight='" + height + ", " +
                "days=" + days +
                '}';
    }
}
