/*
 * Drives one widget instance: it builds a view model through the subclass, exposes that model's
 * update Completable, and pushes RemoteViews filled by a caller-supplied consumer to the
 * AppWidgetManager. Calls must go start, then createUpdateTask, then stop, because the last two
 * use the view model that start creates. Subscriptions added through addDisposable are released in
 * stop together with the view model's own. It also builds PendingIntents that open the main screen
 * or request a widget update.
 */
package app.widget;

import app.weather.di.ServiceLocator;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import at.solvonex.mobile.csslib.log.Log;
import at.rentavik.wetterserv.ui.main.MainActivity;

import app.function.Consumer;
import app.weather2.ResultCallable;
import app.weather2.ValueConsumer;
import io.reactivex.Completable;

public abstract class WidgetController<ViewModelType extends WidgetViewModel> {
    private final AppWidgetManager appWidgetManager;
    private final Class<?> providerClass;
    private final Context context;
    private final int layoutId;
    private final int widgetId;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ViewModelType viewModel;

    public WidgetController(int layoutId, int widgetId, AppWidgetManager appWidgetManager,Class<?> providerClass,Context context) {
        this.layoutId = layoutId;
        this.widgetId = widgetId;
        this.appWidgetManager = appWidgetManager;
        this.providerClass = providerClass;
        this.context = context;
    }

    /**
     * Opens MainActivity as a single-top task, and the configurator adds extras or data before the
     * PendingIntent is made. The request code hashes the widget id joined with the suffix: widget
     * 12 with suffix "tap" hashes "12tap". That gives each widget and action its own
     * PendingIntent, so FLAG_UPDATE_CURRENT refreshes only that one's extras.
     */
    protected PendingIntent createPendingIntent(ValueConsumer<Intent> configurator, ResultCallable<String> requestCodeSuffix) {
        final Intent intent = new Intent(getContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        configurator.accept(intent);
        // From Android 12 on, every PendingIntent must state its mutability, so FLAG_IMMUTABLE is
        // added on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getActivity(getContext(), (getWidgetId() + requestCodeSuffix.call()).hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            return PendingIntent.getActivity(getContext(), (getWidgetId() + requestCodeSuffix.call()).hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    protected PendingIntent createUpdateIntent(){
        return ServiceLocator.getInstance(getContext()).getWidgetUpdater().createUpdatePendingIntent(providerClass,getWidgetId());
    }

    /**
     * Must run before createUpdateTask or stop, since both read the view model created here.
     */
    public void start(){
        viewModel = createViewModel();
        viewModel.create();
    }

    /**
     * Once disposed, a CompositeDisposable also disposes anything added to it later, so the
     * controller cannot be reused after stop.
     */
    public void stop(){
        disposables.dispose();
        viewModel.destroy();
    }

    protected abstract ViewModelType createViewModel();

    protected void setBackgroundColor(RemoteViews views, int viewId, int color){
        views.setInt(viewId,"setBackgroundColor",color);
    }

    protected void setBackgroundResource(RemoteViews views, int viewId, int drawable){
        views.setInt(viewId,"setBackgroundResource",drawable);
    }

    /**
     * Builds a fresh RemoteViews from the layout, so any view the updater leaves alone shows the
     * layout's defaults. Failures in the updater or the manager are logged, not thrown.
     */
    protected void updateWidget(Consumer<RemoteViews> updater){
        final RemoteViews remoteViews = new RemoteViews(getContext().getPackageName(), layoutId);
        try {
            Log.d(this, "Updating widget view " + getWidgetId());
            updater.accept(remoteViews);
            getAppWidgetManager().updateAppWidget(getWidgetId(), remoteViews);
            Log.d(this, "Updated widget view " + getWidgetId());
        } catch (Exception ex) {
            Log.e(this, "Could not update widget view!", ex);
        }
    }

    /**
     * Works like updateWidget, but partiallyUpdateAppWidget merges these changes into the widget's
     * current views instead of replacing them.
     */
    protected void partiallyUpdateWidget(Consumer<RemoteViews> updater){
        final RemoteViews remoteViews = new RemoteViews(getContext().getPackageName(), layoutId);
        try {
            Log.d(this, "Partially updating widget view " + getWidgetId());
            updater.accept(remoteViews);
            getAppWidgetManager().partiallyUpdateAppWidget(getWidgetId(), remoteViews);
            Log.d(this, "Partially updated widget view " + getWidgetId());
        } catch (Exception ex) {
            Log.e(this, "Could not update widget view!", ex);
        }
    }

    private AppWidgetManager getAppWidgetManager() {
        return appWidgetManager;
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Returns the view model's Completable without subscribing to it, so the caller decides when
     * and on which thread it runs.
     */
    public Completable createUpdateTask(int columnCount,int rowCount,boolean isResizing){
        return viewModel.update(columnCount,rowCount,isResizing);
    }

    protected int getWidgetId() {
        return widgetId;
    }

    protected Context getContext() {
        return context;
    }

    protected ViewModelType getViewModel() {
        return viewModel;
    }
}
