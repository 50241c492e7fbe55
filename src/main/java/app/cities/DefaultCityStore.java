/*
 * Keeps listeners in a list and calls each in turn with the changed setting's name.
 */
package app.cities;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import settings.SettingsListener;

public class DefaultCityStore implements CityStore {
    /**
     * Copy-on-write, so a listener that registers or unregisters during a notification does not
     * disturb the loop in progress; a listener added twice is called twice.
     */
    private final List<SettingsListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void register(SettingsListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregister(SettingsListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void notifySettingChanged(String settingName) {
        for (SettingsListener listener : listeners) {
            listener.onSettingChanged(settingName);
        }
    }
}
