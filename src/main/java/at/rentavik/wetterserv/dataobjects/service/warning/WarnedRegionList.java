/*
 * Holds a parsed list of warned districts: the "activeidx" string and a map from each key to a
 * string array. Jackson sets both through the annotated private fields.
 */
package at.rentavik.wetterserv.dataobjects.service.warning;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;

public class WarnedRegionList {
    @JsonProperty("activeidx")
    private String activeidx;
    @JsonProperty("warned")
    private HashMap<String, String[]> warnedDistricts;

    public String getActiveidx() {
        return activeidx;
    }

    public HashMap<String, String[]> getWarnedDistricts() {
        return warnedDistricts;
    }
}
