/*
 * Pairs a number with its unit string; the ski weather classes use it for their measured values.
 */
package at.rentavik.wetterserv.dataobjects.service.ski;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ValueUnit {
    /**
     * A boxed Float rather than a float, so a missing or null "value" stays null instead of
     * becoming 0. Callers must check it before unboxing.
     */
    public final Float value;
    public final String unit;

    public ValueUnit(Float value, String unit) {
        this.value = value;
        this.unit = unit;
    }

    @JsonCreator
    public static ValueUnit create(@JsonProperty("value") Float value, @JsonProperty("unit") String unit) {
        ValueUnit valueUnit = new ValueUnit(value, unit);
        return valueUnit;
    }

    @Override
    public String toString() {
        return "ValueUnit{" +
                "value='" + value + ", " +
                "unit=" + unit +
                '}';
    }
}
