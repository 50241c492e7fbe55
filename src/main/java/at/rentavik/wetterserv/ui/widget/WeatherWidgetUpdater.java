/*
 * Renders the weather home-screen widget from a WeatherWidgetViewModel into RemoteViews. start()
 * first binds placeholder click intents. It then subscribes to the view model's background colour,
 * weather item and progress flag, and each change triggers a widget update. A weather item
 * rebuilds the whole layout: the header, an optional current-weather row, a today row when there
 * is no temperature, and one row per forecast day. Each row opens the app with location and date
 * extras.
 */
package at.rentavik.wetterserv.ui.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import at.solvonex.mobile.csslib.log.Log;
import at.solvonex.mobile.csslib.rx.RxDataBinding;
import at.solvonex.mobile.csslib.rx.RxLogging;
import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.ui.main.MainActivity;

import java.util.Date;
import java.util.UUID;

import app.weather.di.ServiceLocator;
import forecastvalues.TemperatureRange;
import viewitem.WeatherViewItem;
import app.widget.WidgetController;

public class WeatherWidgetUpdater extends WidgetController<WeatherWidgetViewModel> {
    WeatherWidgetUpdater(int widgetId, AppWidgetManager appWidgetManager, Class<?> widgetClass, Context context) {
        super(R.layout.widget_weather, widgetId, appWidgetManager, widgetClass, context);
    }

    /**
     * Key supplier for the placeholder root click, which carries no extras, so there is no
     * per-location key.
     */
    private static String getNoKey() {
        return null;
    }

    /**
     * Joins the location UUID text with Date.toString(), so each location and day pair gets its
     * own key. A null date adds the text "null".
     */
    private static String buildIntentKey(final UUID locationId, final Date date) {
        return locationId.toString() + String.valueOf(date);
    }

    @Override
    protected WeatherWidgetViewModel createViewModel() {
        // Constructor arguments are positional and must stay in the order WeatherWidgetViewModel
        // declares them. Every dependency comes from the ServiceLocator bound to the widget
        // context.
        final ServiceLocator serviceLocator = ServiceLocator.getInstance(getContext());
        return new WeatherWidgetViewModel(
                getWidgetId(),
                serviceLocator.getTimeZoneProvider(),
                serviceLocator.getTimeZone(),
                serviceLocator.getCurrentLocationSource(),
                serviceLocator.getWeatherTaskFactory(),
                serviceLocator.getLocationRepository(),
                serviceLocator.getWeatherAlertStore(),
                serviceLocator.getPermissionChecker(),
                serviceLocator.getStringResolver(),
                serviceLocator.getBackgroundTaskManager(),
                serviceLocator.getClockProvider());
    }

    private static void doNothing(final Intent intent) {
        // No operation.
    }

    /**
     * The refresh icon and the progress bar are toggled in opposite directions. When visible is
     * true, the bar shows and the icon is GONE, so the two are never shown together.
     */
    private static void setRefreshProgress(final boolean visible, final RemoteViews remoteViews) {
        remoteViews.setViewVisibility(R.id.ivRefresh, visible ? View.GONE : View.VISIBLE);
        remoteViews.setViewVisibility(R.id.pbRefresh, visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void start() {
        super.start();

        Log.i(this, "Updating weather widget '" + getWidgetId() + "' with click intents");
        // A full update with click intents only, so the header and refresh taps work before any
        // weather data arrives.
        updateWidget(this::bindClickIntents);
        // Each stream is registered through addDisposable. An error ends that stream and is only
        // logged, so the widget keeps its last rendered state.
        addDisposable(RxDataBinding.from(getViewModel().backgroundColor)
                .compose(RxLogging.log(this, "Updating weather widget '" + getWidgetId() + "' with background color"))
                .subscribe(this::updateBackgroundColor, this::onBackgroundColorError));
        addDisposable(RxDataBinding.from(getViewModel().weatherData)
                .compose(RxLogging.log(this, "Updating weather widget '" + getWidgetId() + "' with view item"))
                .subscribe(this::updateWeatherContent, this::onViewItemError));
        addDisposable(RxDataBinding.from(getViewModel().progressVisible)
                .compose(RxLogging.log(this, "Updating weather widget '" + getWidgetId() + "' with progress visibility"))
                .subscribe(this::updateProgressVisibility, this::onProgressError));
    }

    private void onProgressError(final Throwable throwable) {
        Log.e(this, "Is progress visible stream stopped!", throwable);
    }

    private void onViewItemError(final Throwable throwable) {
        Log.e(this, "Widget view item stream stopped!", throwable);
    }

    private void onBackgroundColorError(final Throwable throwable) {
        Log.e(this, "Weather widget background color stream stopped!", throwable);
    }

    private void updateProgressVisibility(final boolean progressVisible) {
        // A partial update, because only the two refresh views change visibility.
        partiallyUpdateWidget(remoteViews -> setRefreshProgress(progressVisible, remoteViews));
    }

    private void updateWeatherContent(final WeatherViewItem viewItem) {
        // A full update, because bindWeatherWidget re-binds every click intent, the background and
        // all weather rows.
        updateWidget(remoteViews -> bindWeatherWidget(viewItem, remoteViews));
    }

    private void updateBackgroundColor(final int backgroundColor) {
        partiallyUpdateWidget(remoteViews -> setRootBackgroundColor(backgroundColor, remoteViews));
    }

    /**
     * Writes the colour onto the root layout. The colour stream and the full rebind both use this
     * method.
     */
    private void setRootBackgroundColor(final int backgroundColor, final RemoteViews remoteViews) {
        setBackgroundColor(remoteViews, R.id.rlRoot, backgroundColor);
    }

    /**
     * The root click now carries the real location id, unlike the placeholder from
     * bindClickIntents. The location id also serves as the intent key.
     */
    private void bindWeatherWidget(final WeatherViewItem viewItem, final RemoteViews remoteViews) {
        remoteViews.setOnClickPendingIntent(R.id.rlRoot, createPendingIntent(
                intent -> putLocationExtra(viewItem, intent),
                () -> getLocationIdString(viewItem)));
        remoteViews.setOnClickPendingIntent(R.id.tvTitle, createUpdateIntent());
        remoteViews.setOnClickPendingIntent(R.id.flRefresh, createUpdateIntent());
        remoteViews.setOnClickPendingIntent(R.id.rlHeader, createUpdateIntent());

        // A full update replaces the whole layout, so the current background colour is reapplied
        // here. Otherwise it would be lost until the next colour emission.
        setBackgroundColor(remoteViews, R.id.rlRoot, getViewModel().backgroundColor.get());
        remoteViews.setTextViewText(R.id.tvTitle, viewItem.getTitle());

        // The rows are cleared first, so repeated updates replace the old rows instead of adding
        // to them.
        remoteViews.removeAllViews(R.id.llWeather);

        // With a current temperature, a current-weather row is shown. Without one, today is shown
        // as a forecast row with warning level -1, which hides its warning icon.
        if (viewItem.getTemperature() != null) {
            bindActualWeather(viewItem, remoteViews);
        } else {
            addCurrentDayForecast(viewItem, remoteViews);
        }

        addForecastDays(viewItem, remoteViews);
    }

    private static void putLocationExtra(final WeatherViewItem viewItem, final Intent intent) {
        intent.putExtra("WEATHER_LOCATION_EXTRA_ID", viewItem.getLocationId().toString());
    }

    private static String getLocationIdString(final WeatherViewItem viewItem) {
        return viewItem.getLocationId().toString();
    }

    /**
     * Placeholder bindings used before data is loaded. A root tap opens without extras, while the
     * title, refresh and header areas send the update intent.
     */
    private void bindClickIntents(final RemoteViews remoteViews) {
        remoteViews.setOnClickPendingIntent(R.id.rlRoot, createPendingIntent(
                WeatherWidgetUpdater::doNothing,
                WeatherWidgetUpdater::getNoKey));
        remoteViews.setOnClickPendingIntent(R.id.tvTitle, createUpdateIntent());
        remoteViews.setOnClickPendingIntent(R.id.flRefresh, createUpdateIntent());
        remoteViews.setOnClickPendingIntent(R.id.rlHeader, createUpdateIntent());
    }

    /**
     * A tap on the date label refreshes the widget. A tap elsewhere on the row uses the root
     * intent set in createForecastDayView.
     */
    private void addCurrentDayForecast(final WeatherViewItem viewItem, final RemoteViews remoteViews) {
        final RemoteViews forecastDay = createForecastDayView(viewItem.getTimeLabel(), viewItem.getIconRes(), viewItem.getTemperatureRange(), -1, viewItem.getDate(), viewItem.getLocationId());
        forecastDay.setOnClickPendingIntent(R.id.tvDate, createUpdateIntent());
        forecastDay.setViewVisibility(R.id.ivDivider, viewItem.getDividerVisibility());
        remoteViews.addView(R.id.llWeather, forecastDay);
    }

    /**
     * Rows are added in the order getForecastDays returns them, and each uses the widget's
     * location id rather than a per-day one.
     */
    private void addForecastDays(final WeatherViewItem viewItem, final RemoteViews remoteViews) {
        for (WidgetForecastDay forecastDay : viewItem.getForecastDays()) {
            final RemoteViews forecastDayView = createForecastDayView(
                    forecastDay.getDayLabel(),
                    forecastDay.getIconRes(),
                    forecastDay.getTemperatureRange(),
                    forecastDay.getWarningLevel(),
                    forecastDay.getDate(),
                    viewItem.getLocationId());
            remoteViews.addView(R.id.llWeather, forecastDayView);
        }
    }

    private void bindActualWeather(final WeatherViewItem viewItem, final RemoteViews remoteViews) {
        // Each row is a separate RemoteViews inflated from its own layout and added into
        // llWeather.
        final RemoteViews actualWeatherView = new RemoteViews(getContext().getPackageName(), R.layout.widget_view_actual_weather);
        actualWeatherView.setTextViewText(R.id.tvTime, viewItem.getTimeLabel());
        actualWeatherView.setOnClickPendingIntent(R.id.tvTime, createUpdateIntent());
        actualWeatherView.setTextViewText(R.id.tvTemperature, viewItem.getTemperature());
        actualWeatherView.setImageViewResource(R.id.ivIcon, viewItem.getIconRes());
        actualWeatherView.setViewVisibility(R.id.ivDivider, viewItem.getDividerVisibility());
        remoteViews.addView(R.id.llWeather, actualWeatherView);
    }

    /**
     * Builds one day row. warningLevel is used as a background resource id, and -1 means no
     * warning icon. Its temperature range is a nested layout with "°" appended, so a max of 21
     * reads "21°". The root tap gets location and date extras, keyed by buildIntentKey.
     */
    private RemoteViews createForecastDayView(final String dayLabel, final int icon, final TemperatureRange temperatureRange, final int warningLevel, final Date date, final UUID locationId) {
        final RemoteViews remoteViews = new RemoteViews(getContext().getPackageName(), R.layout.widget_view_forecast_day);
        remoteViews.setTextViewText(R.id.tvDate, dayLabel);
        remoteViews.setImageViewResource(R.id.ivIcon, icon);
        // -1 is the no-warning marker passed by addCurrentDayForecast.
        if (warningLevel == -1) {
            remoteViews.setViewVisibility(R.id.ivWarningLevel, View.GONE);
        } else {
            remoteViews.setViewVisibility(R.id.ivWarningLevel, View.VISIBLE);
            setBackgroundResource(remoteViews, R.id.ivWarningLevel, warningLevel);
        }
        final RemoteViews remoteViewsTemperatureRange = new RemoteViews(getContext().getPackageName(), R.layout.widget_view_temperature_range);
        remoteViewsTemperatureRange.setTextViewText(R.id.tvTemperatureMax, temperatureRange.getMax() + "°");
        remoteViewsTemperatureRange.setTextViewText(R.id.tvTemperatureMin, temperatureRange.getMin() + "°");

        // The range is a nested RemoteViews added into the row's frame rather than set as text on
        // the row.
        remoteViews.addView(R.id.flTemperatureRange, remoteViewsTemperatureRange);

        remoteViews.setOnClickPendingIntent(R.id.rlRoot, createPendingIntent(
                intent -> putForecastExtras(locationId, date, intent),
                () -> buildIntentKey(locationId, date)));

        return remoteViews;
    }

    /**
     * Date is Serializable, so it travels as a Serializable extra under MainActivity's timestamp
     * key.
     */
    private static void putForecastExtras(UUID locationId, Date date, Intent intent) {
        intent.putExtra("WEATHER_LOCATION_EXTRA_ID", locationId.toString());
        intent.putExtra(MainActivity.WEATHER_DAY_EXTRA_TIMESTAMP_ID, date);
    }
}
