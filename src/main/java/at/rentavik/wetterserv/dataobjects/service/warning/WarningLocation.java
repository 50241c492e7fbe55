/*
 * Holds one district of a warning: its name, its number kept as a string, and the WarningItem
 * entries listed under "warnings". Jackson sets the private fields, and the getters read them.
 */
package at.rentavik.wetterserv.dataobjects.service.warning;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class WarningLocation {
    @JsonProperty("name")
    private String name;
    @JsonProperty("number")
    private String number;
    /**
     * Stays null, not an empty list, when the JSON has no "warnings" key.
     */
    @JsonProperty("warnings")
    private List<WarningItem> warningItems = null;


    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public List<WarningItem> getWarningItems() {
        return warningItems;
    }


    @Override
    public String toString() {
        return "WarningLocation{" +
                "name='" + name + '\'' +
                ", number='" + number + '\'' +
                ", warningItems=" + warningItems +
                '}';
    }
}
