/*
 * Analysis result read from JSON: local and UTC observation times, a region, a type string and the
 * stations observed. The class has no setters, so Jackson fills the annotated private fields
 * directly and callers only read them through getters.
 */
package at.rentavik.wetterserv.dataobjects.service.analyse;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.List;

public class Analyse {
    @JsonProperty("observedLocal") private Date observedLocal;
    @JsonProperty("observedUTC") private Date observedUTC;
    @JsonProperty("region") private String region;
    @JsonProperty("stations") private List<AnalyseStation> stations;
    @JsonProperty("type") private String type;

    public Date getObservedLocal() {
        return observedLocal;
    }

    public Date getObservedUTC() {
        return observedUTC;
    }

    public String getRegion() {
        return region;
    }

    public List<AnalyseStation> getStations() {
        return stations;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        // Stations print through their own toString, so the output nests every station's fields.
        return "Analyse{" +
                "type='" + type + '\'' +
                ", region='" + region + '\'' +
                ", observedLocal=" + observedLocal +
                ", observedUTC=" + observedUTC +
                ", stations=" + stations +
                '}';
    }
}
