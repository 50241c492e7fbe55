/*
 * Station entry of an analysis read from JSON: station number and location name, coordinates and
 * height, a weather symbol, and the list of measured parameters. All values are read-only through
 * getters.
 */
package at.rentavik.wetterserv.dataobjects.service.analyse;

import at.rentavik.wetterserv.dataobjects.WeatherSymbol;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class AnalyseStation {
    @JsonProperty("location") private String location;
    @JsonProperty("number") private String number;
    /**
     * Coordinates use Double rather than double, so a missing "lat" or "lon" stays null instead of
     * 0. Callers must check before unboxing.
     */
    @JsonProperty("lon") private Double lon;
    @JsonProperty("lat") private Double lat;
    /**
     * Also a wrapper type, so it is null when "height" is absent.
     */
    @JsonProperty("height") private Integer height;
    /**
     * The JSON key "symbol" maps to this differently named field.
     */
    @JsonProperty("symbol") private WeatherSymbol weatherSymbol;
    @JsonProperty("parameters") private List<AnalyseParameter> analyseParameters;

    public List<AnalyseParameter> getAnalyseParameters() {
        return analyseParameters;
    }

    public Integer getHeight() {
        return height;
    }

    public Double getLat() {
        return lat;
    }

    public String getLocation() {
        return location;
    }

    public Double getLon() {
        return lon;
    }

    public String getNumber() {
        return number;
    }

    public WeatherSymbol getWeatherSymbol() {
        return weatherSymbol;
    }

    @Override
    public String toString() {
        // The parameter list prints through each element's toString.
        return "AnalyseStation{" +
                "number='" + number + '\'' +
                ", location='" + location + '\'' +
                ", lat=" + lat +
                ", lon=" + lon +
                ", height=" + height +
                ", weatherSymbol=" + weatherSymbol +
                ", analyseParameters=" + analyseParameters +
                '}';
    }
}
