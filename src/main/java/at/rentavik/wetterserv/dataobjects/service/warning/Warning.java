/*
 * Holds one parsed weather warning with its code, name, type, updated and valid dates, and the
 * districts it applies to. Jackson fills the private fields from the annotated keys, and the
 * getters expose them read-only.
 */
package at.rentavik.wetterserv.dataobjects.service.warning;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.List;

public class Warning {
    @JsonProperty("code")
    private String code;
    @JsonProperty("name")
    private String name;
    /**
     * The JSON key is "for", a reserved word in Java, so the field takes another name.
     */
    @JsonProperty("for")
    private String type;
    @JsonProperty("updated")
    private Date updated;
    @JsonProperty("valid")
    private Date valid;
    @JsonProperty("bezirke")
    private List<WarningLocation> warningLocations;

    /**
     * Returns only the first district from "bezirke", or null if the list is missing or empty. No
     * getter reaches any further districts.
     */
    public WarningLocation getWarningLocation() {
        if (warningLocations != null && warningLocations.size() > 0) {
            return warningLocations.get(0);
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public Date getUpdated() {
        return updated;
    }

    public Date getValid() {
        return valid;
    }


    @Override
    public String toString() {
        return "Warning{" +
                "type='" + type + '\'' +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", valid=" + valid +
                ", updated=" + updated +
                ", warningLocations=" + warningLocations +
                '}';
    }
}
