/*
 * Stores each setting under its own key in one preferences file. Reads fall back to false, or to
 * null for the token, when a key was never written. Only the current-location switch notifies
 * listeners, while the token and the flags change silently.
 */
package app.cities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the settings in the shared preferences file "WeatherSettings"; a change of the
 * current-location switch is announced through the CityStore.
 */
public class DefaultCurrentLocationSettings implements CurrentLocationSettings {
    /**
     * Public because it is also the setting name passed to listeners, who compare against this
     * constant.
     */
    public static final String IS_CURRENT_LOCATION_ENABLED = "IS_CURRENT_LOCATION_ENABLED";
    private static final String PUSH_TOKEN = "PUSH_TOKEN";
    private static final String TOKEN_REGISTERED = "TOKEN_REGISTERED";
    private static final String SYNC_PENDING = "SYNC_PENDING";
    private static final String NOTIFICATIONS_SYNCED = "NOTIFICATIONS_SYNCED";

    private final SharedPreferences preferences;
    private final CityStore notifier;

    public DefaultCurrentLocationSettings(Context context, CityStore notifier) {
        // MODE_PRIVATE keeps the file to this app.
        this.preferences = context.getSharedPreferences("WeatherSettings", Context.MODE_PRIVATE);
        this.notifier = notifier;
    }

    @Override
    public boolean isEnabled() {
        return preferences.getBoolean(IS_CURRENT_LOCATION_ENABLED, false);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // apply updates the in-memory copy at once and writes to disk later, so listeners notified
        // on the next line already read the new value through isEnabled.
        preferences.edit().putBoolean(IS_CURRENT_LOCATION_ENABLED, enabled).apply();
        notifier.notifySettingChanged(IS_CURRENT_LOCATION_ENABLED);
    }

    @Override
    public String getPushToken() {
        // Null until a token has been saved.
        return preferences.getString(PUSH_TOKEN, null);
    }

    @Override
    public void savePushToken(String token) {
        preferences.edit().putString(PUSH_TOKEN, token).apply();
    }

    @Override
    public boolean isTokenRegistered() {
        return preferences.getBoolean(TOKEN_REGISTERED, false);
    }

    @Override
    public void setTokenRegistered(boolean registered) {
        preferences.edit().putBoolean(TOKEN_REGISTERED, registered).apply();
    }

    @Override
    public boolean isSyncPending() {
        return preferences.getBoolean(SYNC_PENDING, false);
    }

    @Override
    public void setSyncPending(boolean pending) {
        preferences.edit().putBoolean(SYNC_PENDING, pending).apply();
    }

    @Override
    public boolean isNotificationsSynced() {
        return preferences.getBoolean(NOTIFICATIONS_SYNCED, false);
    }

    @Override
    public void setNotificationsSynced(boolean synced) {
        preferences.edit().putBoolean(NOTIFICATIONS_SYNCED, synced).apply();
    }
}
