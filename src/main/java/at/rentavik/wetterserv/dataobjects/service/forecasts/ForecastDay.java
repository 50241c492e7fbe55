/*
 * One forecast day, split into forenoon, afternoon and night periods plus a whole-day summary.
 * Each part is a ForecastDaytime read from a German JSON key.
 */
package at.rentavik.wetterserv.dataobjects.service.forecasts;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ForecastDay {

    /**
     * The annotation value must keep matching the German key in the payload. The Java field name
     * can change freely.
     */
    @JsonProperty(value = "vormittag")            private ForecastDaytime forenoon;
    @JsonProperty(value = "nachmittag")           private ForecastDaytime afternoon;
    @JsonProperty(value = "nacht")                private ForecastDaytime night;
    /**
     * The whole-day summary uses the same shape as the individual periods.
     */
    @JsonProperty(value = "gesamt")               private ForecastDaytime total;

    public ForecastDaytime getAfternoon() {
        return afternoon;
    }

    public ForecastDaytime getForenoon() {
        return forenoon;
    }

    public ForecastDaytime getNight() {
        return night;
    }

    public ForecastDaytime getTotal() {
        return total;
    }

    @Override
    public String toString() {
        return "ForecastDay{" +
                "forenoon=" + forenoon +
                ", afternoon=" + afternoon +
                ", night=" + night +
                ", total=" + total +
                '}';
    }
}
