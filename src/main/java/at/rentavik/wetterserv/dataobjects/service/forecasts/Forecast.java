/*
 * Top-level forecast read from JSON: a country, a last-modified time and the forecast days,
 * exposed through getters only.
 */
package at.rentavik.wetterserv.dataobjects.service.forecasts;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.List;

public class Forecast {

    /**
     * The empty default keeps the field non-null when "country" is absent. An explicit JSON null
     * would still overwrite it.
     */
    @JsonProperty(value = "country")              private String country = "";
    @JsonProperty(value = "lastmodified")         private Date lastModified;
    /**
     * Null when "days" is missing, so callers must check before iterating.
     */
    @JsonProperty(value = "days")                 private List<ForecastDay> forecastDays;

    public String getCountry() {
        return country;
    }

    public List<ForecastDay> getForecastDays() {
        return forecastDays;
    }

    public Date getLastModified() {
        return lastModified;
    }

    @Override
    public String toString() {
        return "Forecast{" +
                "country='" + country + '\'' +
                ", lastModified=" + lastModified +
                ", forecastDays=" + forecastDays +
                '}';
    }
}
