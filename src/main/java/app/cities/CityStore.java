/*
 * An observer registry: listeners sign up and are called with the name of each changed setting.
 */
package app.cities;

import settings.SettingsListener;

/**
 * Tells the registered listeners which setting has changed.
 */
public interface CityStore {
    void register(SettingsListener listener);

    void unregister(SettingsListener listener);

    void notifySettingChanged(String settingName);
}
