/*
 * Settings of one widget, mapped by Jackson; the JsonProperty names fix the JSON keys, so renaming
 * the fields leaves stored JSON readable.
 */
package settings;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.UUID;

/**
 * What the configuration screen saved for one widget: its location (EMPTY_UUID for the current
 * location) and the title transparency in percent, which the colour mapper turns into the
 * background colour.
 */
public class WidgetSettings {
    @JsonProperty("locationId")
    private UUID locationId;
    @JsonProperty("backgroundColor")
    private int backgroundColor;

    /**
     * Package-private no-argument constructor that lets Jackson create the object before it fills
     * the fields.
     */
    WidgetSettings() {
    }

    public WidgetSettings(UUID locationId, int backgroundColor) {
        this.locationId = locationId;
        this.backgroundColor = backgroundColor;
    }

    public UUID getLocationId() {
        return locationId;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
