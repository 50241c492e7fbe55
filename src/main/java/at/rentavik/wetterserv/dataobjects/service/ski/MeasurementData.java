/*
 * Holds the weather values for one period of a forecast day: temperature, a WeatherSymbol, wind,
 * precipitation, fresh snow and snow line. Every value except the symbol is a ValueUnit, which
 * pairs a number with its unit string. All of them are set once by the create factory when Jackson
 * parses the JSON.
 */
package at.rentavik.wetterserv.dataobjects.service.ski;

import at.rentavik.wetterserv.dataobjects.WeatherSymbol;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class MeasurementData {
    public final ValueUnit temperature;
    public final WeatherSymbol weatherSymbol;
    public final ValueUnit wind;
    public final ValueUnit precipitation;
    public final ValueUnit freshSnow;
    public final ValueUnit snowLine;

    public MeasurementData(
            ValueUnit temperature,
            WeatherSymbol weatherSymbol,
            ValueUnit wind,
            ValueUnit precipitation,
            ValueUnit freshSnow,
            ValueUnit snowLine) {
        this.temperature = temperature;
        this.weatherSymbol = weatherSymbol;
        this.wind = wind;
        this.precipitation = precipitation;
        this.freshSnow = freshSnow;
        this.snowLine = snowLine;
    }

    /**
     * Three JSON keys differ from the field names: "symbol", "freshsnow" and "snowline". Renaming
     * a field does not change which JSON key it binds to, but renaming a key here does. Missing
     * keys give null fields.
     */
    @JsonCreator
    public static MeasurementData create(
            @JsonProperty("temperature") ValueUnit temperature,
            @JsonProperty("symbol") WeatherSymbol weatherSymbol,
            @JsonProperty("wind") ValueUnit wind,
            @JsonProperty("precipitation") ValueUnit precipitation,
            @JsonProperty("freshsnow") ValueUnit freshSnow,
            @JsonProperty("snowline") ValueUnit snowLine
    ) {
        MeasurementData forecastDay = new MeasurementData(temperature, weatherSymbol, wind, precipitation, freshSnow, snowLine);
        return forecastDay;
    }

    @Override
    public String toString() {
        return "MeasurementData{" +
                "temperature='" + temperature + ", " +
                "weatherSymbol=" + weatherSymbol + ", " +
                "wind=" + wind + ", " +
                "precipitation=" + precipitation + ", " +
                "freshSnow=" + freshSnow + ", " +
                "snowLine=" + snowLine +
                '}';
    }
}
