/*
 * Callback that is given the name of a setting that changed.
 */
package settings;

public interface SettingsListener {
    void onSettingChanged(String settingName);
}
