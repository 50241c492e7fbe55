/*
 * Read-only JSON element that Jackson fills by key; "begin" and "end" become Dates, and the
 * "image" key is stored as imageUrl. No getter checks or converts the values.
 */
package at.rentavik.wetterserv.dataobjects.service.warning;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * One weather warning of a district, or one pollen value: level 0 (none) to 3 (high), its kind
 * ("type", e.g. "Gewitter" or "Birke") and the time it is valid.
 */
public class WarningItem {
    @JsonProperty("id")
    private String id;
    /**
     * A primitive int, so an answer without a level reads as 0, the same as the "none" level.
     */
    @JsonProperty("level")
    private int level;
    @JsonProperty("type")
    private String type;
    @JsonProperty("text")
    private String text;
    @JsonProperty("begin")
    private Date begin;
    @JsonProperty("end")
    private Date end;
    /**
     * Kept as received; nothing here checks that it is a usable address.
     */
    @JsonProperty("image")
    private String imageUrl;

    public String getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public Date getBegin() {
        return begin;
    }

    public Date getEnd() {
        return end;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
