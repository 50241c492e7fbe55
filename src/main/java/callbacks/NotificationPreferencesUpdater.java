/*
 * Marks the push token as registered once the server has confirmed the registration.
 */
package callbacks;

import app.cities.CurrentLocationSettings;

/**
 * After the new push token was sent with the enabled locations, records the token as registered.
 */
public class NotificationPreferencesUpdater implements CompletionCallback {
    private final CurrentLocationSettings preferences;

    public NotificationPreferencesUpdater(CurrentLocationSettings preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onComplete() {
        // Runs only on completion, so a failed send leaves the token unregistered and it can be
        // sent again.
        preferences.setTokenRegistered(true);
    }
}
