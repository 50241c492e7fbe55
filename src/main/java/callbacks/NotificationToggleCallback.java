/*
 * Saves a location's notification switch only after the server has accepted it.
 */
package callbacks;

import java.util.UUID;

import weather.locations.LocationStore;

/**
 * After the server accepted the list, stores the location's notification switch.
 */
public class NotificationToggleCallback implements CompletionCallback {
    private final LocationStore locations;
    private final UUID locationId;
    /**
     * The switch value to save, captured when the request was made.
     */
    private final boolean enabled;

    public NotificationToggleCallback(LocationStore locations, UUID locationId, boolean enabled) {
        this.locations = locations;
        this.locationId = locationId;
        this.enabled = enabled;
    }

    @Override
    public void onComplete() {
        // If the request never completes, the stored switch keeps its old value.
        locations.setNotificationEnabled(locationId, enabled);
    }
}
