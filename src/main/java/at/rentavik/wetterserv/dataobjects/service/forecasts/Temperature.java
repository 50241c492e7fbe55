/*
 * Minimum, maximum and unit of a temperature, kept as the strings Jackson read and returned
 * unchanged.
 */
package at.rentavik.wetterserv.dataobjects.service.forecasts;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Temperature {
    /**
     * Stored as text, so no numeric parsing or range check happens here. Each value is null when
     * its key is absent.
     */
    @JsonProperty(value = "min")                  private String min;
    @JsonProperty(value = "max")                  private String max;
    @JsonProperty(value = "unit")                 private String unit;

    public String getMax() {
        return max;
    }

    public String getMin() {
        return min;
    }

    public String getUnit() {
        return unit;
    }

    @Override
    public String toString() {
        return "Temperature{" +
                "min='" + min + '\'' +
                ", max='" + max + '\'' +
                ", unit='" + unit + '\'' +
                '}';
    }
}
