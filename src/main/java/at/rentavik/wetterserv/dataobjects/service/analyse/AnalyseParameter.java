/*
 * Read-only JSON element: Jackson fills name and value from the matching keys. Both stay strings,
 * so a numeric value is not parsed here.
 */
package at.rentavik.wetterserv.dataobjects.service.analyse;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One measured value of an analysis station, e.g. name "Temp." and value "12.3".
 */
public class AnalyseParameter {
    @JsonProperty("name") private String name;
    @JsonProperty("value") private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
