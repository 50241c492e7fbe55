/*
 * Supplies the widget update service with one WeatherWidgetUpdater per widget id, built from the
 * given manager, widget class and context.
 */
package at.rentavik.wetterserv.ui.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import app.widget.WidgetUpdateService;

public class WeatherWidgetService extends WidgetUpdateService<WeatherWidgetUpdater> {
    @Override
    protected WeatherWidgetUpdater createWidget(int id, AppWidgetManager appWidgetManager, Class<?> widgetClass, Context widgetContext) {
        return new WeatherWidgetUpdater(id, appWidgetManager, widgetClass, widgetContext);
    }
}
