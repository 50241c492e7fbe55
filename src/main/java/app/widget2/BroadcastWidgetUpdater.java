/*
 * Asks this app's home-screen widgets to redraw by sending ACTION_APPWIDGET_UPDATE broadcasts to a
 * widget provider component, with the ids to refresh in EXTRA_APPWIDGET_IDS. One method covers
 * every provider in the app's package and another covers a single id. A third builds a
 * PendingIntent that sends the same update later.
 */
package app.widget2;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import at.solvonex.mobile.csslib.log.Log;

public class BroadcastWidgetUpdater implements WidgetUpdater {
    private final Context context;

    public BroadcastWidgetUpdater(Context context) {
        this.context = context;
    }

    @Override
    public void updateAllWidgets() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        List<AppWidgetProviderInfo> appWidgetProviderInfoList = appWidgetManager.getInstalledProviders();

        for (AppWidgetProviderInfo appWidgetProviderInfo : appWidgetProviderInfoList) {
            // Installed providers include other apps' widgets, so only providers in this package
            // get a broadcast; a provider with no placed widgets still gets one, with an empty id
            // array.
            if (appWidgetProviderInfo.provider.getPackageName().equals(context.getPackageName())) {
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(appWidgetProviderInfo.provider);

                Log.i(this, "Sending broadcast intent to update all app widgets of app widget provider " + appWidgetProviderInfo.provider + ". App widget ids count: " + appWidgetIds.length);
                sendUpdateBroadcast(appWidgetIds, appWidgetProviderInfo.provider);
            }
        }
    }

    @Override
    public void updateWidget(int appWidgetId) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        AppWidgetProviderInfo appWidgetProviderInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);

        Log.i(this, "Sending app widget update broadcast for app widget with id '" + appWidgetId + "' to app widget provider: " + appWidgetProviderInfo.provider);
        sendUpdateBroadcast(new int[]{appWidgetId}, appWidgetProviderInfo.provider);
    }

    private void sendUpdateBroadcast(int[] appWidgetIds, ComponentName component) {
        Intent updateIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // Setting the component makes the broadcast explicit, so only that provider receives it.
        updateIntent.setComponent(component);
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);

        context.sendBroadcast(updateIntent);
    }

    @Override
    public PendingIntent createUpdatePendingIntent(Class<?> widgetClass, int appWidgetId) {
        Intent updateIntent = new Intent(context, widgetClass);
        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});

        // Using appWidgetId as the request code gives each widget its own PendingIntent, because
        // intents differing only in extras would otherwise match and share one. FLAG_IMMUTABLE
        // stops the extras from being filled in when the intent is sent.
        return PendingIntent.getBroadcast(context, appWidgetId, updateIntent, PendingIntent.FLAG_IMMUTABLE);
    }
}
