/*
 * Text forecast read from JSON: last-modified and generated times plus a list of text items,
 * exposed through getters only.
 */
package at.rentavik.wetterserv.dataobjects.service.forecasts;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.List;

public class ForecastText {

    @JsonProperty(value = "lastmodified")         private Date lastModified;
    @JsonProperty(value = "generated")            private Date generated;
    /**
     * Null when "forecasts" is absent; callers must check before iterating.
     */
    @JsonProperty(value = "forecasts")            private List<ForecastTextItem> forecastTextItems;

    public List<ForecastTextItem> getForecastTextItems() {
        return forecastTextItems;
    }

    public Date getGenerated() {
        return generated;
    }

    public Date getLastModified() {
        return lastModified;
    }

    @Override
    public String toString() {
        return "ForecastText{" +
                "lastModified=" + lastModified +
                ", generated=" + generated +
                ", forecastTextItems=" + forecastTextItems +
                '}';
    }
}
