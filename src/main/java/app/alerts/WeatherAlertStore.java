/*
 * Reads and writes one WidgetSettings per widget through the key-value store, and derives the key
 * from the widget id.
 */
package app.alerts;

import at.solvonex.mobile.csslib.persistence.store.KeyValueStore;

import com.fasterxml.jackson.core.type.TypeReference;

import io.reactivex.Single;
import settings.WidgetSettings;

/**
 * Keeps each widget's settings in the key-value store under the widget's id.
 */
public class WeatherAlertStore {
    /**
     * Tells the store which type to read back, and one shared instance serves every read.
     */
    private static final TypeReference<WidgetSettings> TYPE = new TypeReference<WidgetSettings>() { };

    private final KeyValueStore store;

    public WeatherAlertStore(KeyValueStore store) {
        this.store = store;
    }

    public Single<WidgetSettings> getSettings(int widgetId) {
        return store.read(key(widgetId), TYPE);
    }

    public Single<WidgetSettings> save(int widgetId, WidgetSettings settings) {
        return store.write(key(widgetId), settings);
    }

    private static String key(int widgetId) {
        // Widget 42 maps to WIDGET_SETTINGS_42, so distinct ids never share a key.
        return "WIDGET_SETTINGS_" + widgetId;
    }
}
