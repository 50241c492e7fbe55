/*
 * Two string lookups by resource id, one of which fills in format arguments.
 */
package app.widget;

/**
 * Resolves the app's strings.
 */
public interface AppWidgetUpdater {
    String getString(int resId);

    String getString(int resId, Object... formatArgs);
}
