/*
 * Average and maximum wind speed, with direction and unit, as read from JSON and exposed through
 * getters.
 */
package at.rentavik.wetterserv.dataobjects.service.forecasts;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Wind {

    /**
     * Primitive ints default to 0, so a missing speed cannot be told apart from a reading of 0.
     */
    @JsonProperty(value = "average")              private int average = 0;
    @JsonProperty(value = "maximum")              private int maximum = 0;
    /**
     * The empty defaults keep direction and unit non-null when their keys are absent. An explicit
     * JSON null would still set them to null.
     */
    @JsonProperty(value = "direction")            private String direction = "";
    @JsonProperty(value = "unit")                 private String unit = "";

    public int getAverage() {
        return average;
    }

    public String getDirection() {
        return direction;
    }

    public int getMaximum() {
        return maximum;
    }

    public String getUnit() {
        return unit;
    }

    @Override
    public String toString() {
        return "Wind{" +
                "average=" + average +
                ", maximum=" + maximum +
                ", direction='" + direction + '\'' +
                ", unit='" + unit + '\'' +
                '}';
    }
}
