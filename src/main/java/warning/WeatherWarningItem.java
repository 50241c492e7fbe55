/*
 * Immutable, serializable record of one warning's service fields, a display title and a level,
 * shown as a list row of view type 4. WeatherDay builds it both for weather warnings and for
 * pollen values, and some fields differ between the two uses.
 */
package warning;

import java.io.Serializable;
import java.util.Date;

import ui.base.ListItem;

/**
 * A warning row of a day page (view type 4), built by WeatherDay from the service's warning item.
 * The title is the kind of warning with its time on that day.
 */
public class WeatherWarningItem extends ListItem implements Serializable {
    private final String id;
    /**
     * The warning location's number for weather warnings; null for pollen rows.
     */
    private final String regionCode;
    private final String imageUrl;
    /**
     * The raw type from the service; a weather warning's title adds its time range to it, while a
     * pollen row's title is this same text.
     */
    private final String warningType;
    private final String description;
    private final String title;
    /**
     * Already clamped by WarningLevel.fromLevel from the service's number.
     */
    private final WarningLevel warningLevel;
    /**
     * Begin and end as the service sent them, not cut to the shown day.
     */
    private final Date start;
    private final Date end;

    public WeatherWarningItem(String id, String regionCode, String imageUrl, String warningType,
                              String description, String title, WarningLevel warningLevel, Date start, Date end) {
        super(4);
        this.id = id;
        this.regionCode = regionCode;
        this.imageUrl = imageUrl;
        this.warningType = warningType;
        this.description = description;
        this.title = title;
        this.warningLevel = warningLevel;
        this.start = start;
        this.end = end;
    }

    public String getId() {
        return id;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getWarningType() {
        return warningType;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public WarningLevel getWarningLevel() {
        return warningLevel;
    }

    public Date getStart() {
        return start;
    }

    public Date getEnd() {
        return end;
    }
}
