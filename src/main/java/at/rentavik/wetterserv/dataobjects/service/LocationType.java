/*
 * Converts location-type strings in JSON to enum constants and back through one static lookup
 * table. Jackson writes with toValue and reads with forValue.
 */
package at.rentavik.wetterserv.dataobjects.service;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Map;

public enum LocationType {
    Unknown,
    World,
    District;
    /**
     * Each constant has exactly one key here, so the reverse lookup in toValue is unambiguous.
     */
    private static Map<String, LocationType> locationMap = new HashMap<>(2);

    static {
        locationMap.put("", Unknown);
        locationMap.put("weltwetter", World);
        locationMap.put("gemeinde", District);
    }

    @JsonValue
    public String toValue() {
        // Linear reverse lookup: returns the key of the entry whose value is this constant.
        for (Map.Entry<String, LocationType> entry: locationMap.entrySet()) {
            if (entry.getValue() == this)
                return entry.getKey();
        }

        return "";
    }

    @JsonCreator
    public static LocationType forValue(String value) {
        // Lowercases input, so "Gemeinde" yields District, and null is looked up like an empty
        // string. A string not in the table yields null, not Unknown.
        return locationMap.get(value == null ? "" : value.toLowerCase());
    }
}
