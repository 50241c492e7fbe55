/*
 * Holds one forecast day as three MeasurementData periods, read from the JSON keys "vormittag",
 * "nachmittag" and "abend" through the create factory. Each period is final and public.
 */
package at.rentavik.wetterserv.dataobjects.service.ski;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ForecastDay {
    public final MeasurementData forenoonData;
    public final MeasurementData afternoonData;
    public final MeasurementData eveningData;

    public ForecastDay(MeasurementData forenoonData, MeasurementData afternoonData, MeasurementData eveningData) {
        this.forenoonData = forenoonData;
        this.afternoonData = afternoonData;
        this.eveningData = eveningData;
    }

    /**
     * Binds the three JSON keys to forenoon, afternoon and evening in that order. A key absent
     * from the JSON leaves its period null, so readers must check each period before use.
     */
    @JsonCreator
    public static ForecastDay create(
            @JsonProperty("vormittag") MeasurementData forenoonData,
            @JsonProperty("nachmittag") MeasurementData afternoonData,
            @JsonProperty("abend") MeasurementData eveningData) {
        ForecastDay forecastDay = new ForecastDay(forenoonData, afternoonData, eveningData);
        return forecastDay;
    }

    @Override
    public String toString() {
        return "ForecastDay{" +
                "forenoonData='" + forenoonData + ", " +
                "afternoonData=" + afternoonData + ", " +
                "eveningData=" + eveningData +
                '}';
    }
}
