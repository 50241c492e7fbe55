/*
 * Pairs a value with its unit, both as strings, using "- " as a placeholder when either is
 * missing.
 */
package at.rentavik.wetterserv.dataobjects.service.forecasts;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Measurement {
    @JsonProperty(value = "unit")         private String unit = "- ";
    @JsonProperty(value = "value")        private String value = "- ";

    public String getUnit() {
        // The field default covers an absent key, and this check covers an explicit JSON null, so
        // the getters never return null.
        return unit != null ? unit : "- ";
    }

    public String getValue() {
        return value != null ? value : "- ";
    }

    @Override
    public String toString() {
        return "Measurement{" +
                "value='" + value + '\'' +
                ", unit='" + unit + '\'' +
                '}';
    }
}
