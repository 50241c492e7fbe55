/*
 * Plain getter and setter pairs for one display switch, the push token and three registration and
 * sync flags; where they are stored is up to implementations.
 */
package app.cities;

/**
 * The app's own settings: whether the current location is shown, and the push registration state.
 */
public interface CurrentLocationSettings {
    boolean isEnabled();

    void setEnabled(boolean enabled);

    String getPushToken();

    void savePushToken(String token);

    boolean isTokenRegistered();

    void setTokenRegistered(boolean registered);

    boolean isSyncPending();

    void setSyncPending(boolean pending);

    boolean isNotificationsSynced();

    void setNotificationsSynced(boolean synced);
}
