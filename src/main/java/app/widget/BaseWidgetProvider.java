/*
 * Turns widget update and resize callbacks into one queued job per widget id. Each job carries the
 * widget's size in grid cells, a resize flag and this provider's own class, and goes to the
 * WidgetUpdateService subclass given to the constructor. Both onUpdate and
 * onAppWidgetOptionsChanged route through updateWidgets, and only the options callback marks the
 * work as a resize.
 */
package app.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.JobIntentService;

import at.solvonex.mobile.csslib.log.Log;
import at.rentavik.wetterserv.R;

import java.util.Arrays;

public abstract class BaseWidgetProvider extends AppWidgetProvider {
    private final Class<? extends WidgetUpdateService> widgetServiceClass;

    public BaseWidgetProvider(Class<? extends WidgetUpdateService> widgetServiceClass) {
        this.widgetServiceClass = widgetServiceClass;
    }

    /**
     * Reads each widget's current size options, with missing ones read as 0. Min height gives the
     * rows and min width gives the columns, while the max values only reach the log.
     */
    private void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] widgetIds, boolean isResizing) {
        for (int widgetId : widgetIds) {
            final Bundle options = appWidgetManager.getAppWidgetOptions(widgetId);
            final int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH,0);
            final int maxWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH,0);
            final int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT,0);
            final int maxHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT,0);
            final int rows = calculateCells(minHeight, context);
            final int columns = calculateCells(minWidth, context);
            Log.i(this, "Updating widget with id " + widgetId + ".\nSizes:\nMin: "+minWidth+"x"+minHeight+"\nMax: "+maxWidth+"x"+maxHeight+"\nCells: "+columns+"x"+rows);

            Intent updateIntent = new Intent(context, widgetServiceClass);
            updateIntent.putExtra(WidgetUpdateService.EXTRA_APP_WIDGET_ID, widgetId);
            updateIntent.putExtra(WidgetUpdateService.EXTRA_COLUMNS, columns);
            updateIntent.putExtra(WidgetUpdateService.EXTRA_ROWS, rows);
            updateIntent.putExtra(WidgetUpdateService.EXTRA_IS_RESIZING, isResizing);
            updateIntent.putExtra(WidgetUpdateService.EXTRA_WIDGET_PROVIDER_CLASS, getClass());
            // Every update uses job id 9999, because JobIntentService expects one fixed id for all
            // work sent to the same service class; the extras tell the jobs apart.
            JobIntentService.enqueueWork(context, widgetServiceClass, 9999, updateIntent);
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int widgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, widgetId, newOptions);
        Log.i(this, "onAppWidgetOptionsChanged()");
        updateWidgets(context, appWidgetManager, new int[]{widgetId},true);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Log.i(this, "onUpdate() | appWidgetIds: " + Arrays.toString(appWidgetIds));
        updateWidgets(context, appWidgetManager, appWidgetIds,false);
    }

    /**
     * Finds the smallest n of at least 2 with n times the resource base minus 30 not below
     * paddedPixels minus 16, and returns n minus 1, so the result is never below 1. With a base of
     * 70 and 180 px: 2*70-30=110 is below 164, so n becomes 3; 3*70-30=180 is not below 164, so
     * the loop stops and the method returns 2.
     */
    private int calculateCells(int paddedPixels, Context context) {
        int result = 2;
        while (result * context.getResources().getInteger(R.integer.widget_grid_cell_cal_base) - 30 < paddedPixels - 16) {
            result++;
        }
        return result - 1;
    }
}
