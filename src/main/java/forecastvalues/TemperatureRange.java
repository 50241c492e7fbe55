/*
 * Holds a day's temperature limits and their unit as strings, without parsing them.
 */
package forecastvalues;

import java.io.Serializable;

/**
 * Lowest and highest temperature of a day or daytime, as the service writes them, with their unit.
 */
public class TemperatureRange implements Serializable {
    /**
     * Strings, not numbers, so nothing here compares or converts them.
     */
    private final String min;
    private final String max;
    private final String unit;

    public TemperatureRange(String min, String max, String unit) {
        this.min = min;
        this.max = max;
        this.unit = unit;
    }

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }

    public String getUnit() {
        return unit;
    }
}
