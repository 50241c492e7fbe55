/*
 * Holds a parsed pollen report: a PollenForecast, a location name, updated and valid dates, and a
 * list of WarningItem entries. The class has no setters or creator, so Jackson writes the private
 * fields straight from the annotated keys, and the getters only read them back.
 */
package at.rentavik.wetterserv.dataobjects.service.warning;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.List;

public class Pollen {
    @JsonProperty("forecast")
    private PollenForecast forecast;
    @JsonProperty("location")
    private String location;
    @JsonProperty("updated")
    private Date updated;
    @JsonProperty("valid")
    private Date valid;
    /**
     * Bound to the key "parameter"; if that key is absent from the JSON, the field stays null.
     */
    @JsonProperty("parameter")
    private List<WarningItem> weatherWarningItems;

    public PollenForecast getForecast() {
        return forecast;
    }

    public String getLocation() {
        return location;
    }

    public Date getUpdated() {
        return updated;
    }

    public Date getValid() {
        return valid;
    }

    public List<WarningItem> getWeatherWarningItems() {
        return weatherWarningItems;
    }


    @Override
    public String toString() {
        return "Pollen{" +
                "location='" + location + '\'' +
                ", valid=" + valid +
                ", updated=" + updated +
                ", weatherWarningItems=" + weatherWarningItems +
                '}';
    }
}
