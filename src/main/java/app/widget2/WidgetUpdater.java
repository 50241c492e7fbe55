/*
 * Ways to make app widgets refresh: all of them, one by id, or later through a PendingIntent.
 */
package app.widget2;

import android.app.PendingIntent;

public interface WidgetUpdater {
    void updateAllWidgets();
    void updateWidget(int appWidgetId);
    PendingIntent createUpdatePendingIntent(Class<?> widgetClass, int appWidgetId);
}
