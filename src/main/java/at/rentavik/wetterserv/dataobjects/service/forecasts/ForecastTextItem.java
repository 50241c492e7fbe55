/*
 * Read-only JSON element: Jackson maps the "validfrom" key to a Date and the other two keys to
 * strings.
 */
package at.rentavik.wetterserv.dataobjects.service.forecasts;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * The forecast text for one day; validFrom tells the day it belongs to.
 */
public class ForecastTextItem {
    /**
     * Stays null when the answer has no validfrom key.
     */
    @JsonProperty(value = "validfrom")            private Date validFrom;
    @JsonProperty(value = "title")                private String title;
    @JsonProperty(value = "text")                 private String text;

    public Date getValidFrom() {
        return validFrom;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
