/*
 * Handles the work queued by BaseWidgetProvider. It reads the cell size, widget id, resize flag
 * and provider class from the intent extras and takes a controller made by the subclass through
 * start, update and stop. Each job runs on the JobIntentService worker thread and blocks until the
 * update Completable finishes. The lifecycle overrides only log.
 */
package app.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import at.solvonex.mobile.csslib.log.Log;

import app.function.ThrowingRunnable;
import io.reactivex.Completable;
import scheduler.SchedulerProvider;

public abstract class WidgetUpdateService<ViewType extends WidgetController> extends JobIntentService {
    /**
     * Each key is prefixed with this class's simple name, and BaseWidgetProvider writes the same
     * constants, so both sides use matching keys.
     */
    public static final String EXTRA_COLUMNS = WidgetUpdateService.class.getSimpleName() + ".EXTRA_COLUMNS";
    public static final String EXTRA_ROWS = WidgetUpdateService.class.getSimpleName() + ".EXTRA_ROWS";
    public static final String EXTRA_APP_WIDGET_ID = WidgetUpdateService.class.getSimpleName() + ".EXTRA_APP_WIDGET_ID";
    public static final String EXTRA_IS_RESIZING = WidgetUpdateService.class.getSimpleName() + ".EXTRA_IS_RESIZING";
    public static final String EXTRA_WIDGET_PROVIDER_CLASS = WidgetUpdateService.class.getSimpleName() + ".EXTRA_WIDGET_PROVIDER_CLASS";

    protected abstract ViewType createWidget(int appWidgetId, AppWidgetManager appWidgetManager,Class<?> widgetProviderClass,Context context);

    @Override
    protected void onHandleWork(Intent intent) {
        Log.v(this, "onHandleWork(). Intent: " + intent + ", extras: " + intent.getExtras());
        // Missing extras read as -1, or false for the flag. Only a missing widget id skips the
        // work, while sizes of -1 pass straight to the controller.
        final int columnCount = intent.getIntExtra(EXTRA_COLUMNS, -1);
        final int rowCount = intent.getIntExtra(EXTRA_ROWS, -1);
        final int appWidgetId = intent.getIntExtra(EXTRA_APP_WIDGET_ID, -1);
        final boolean isResizing = intent.getBooleanExtra(EXTRA_IS_RESIZING,false);
        final Class<?> widgetProvider = (Class<?>) intent.getSerializableExtra(EXTRA_WIDGET_PROVIDER_CLASS);

        if(appWidgetId != -1){
            final Context context = getApplicationContext();
            final ViewType controller = createWidget(appWidgetId,AppWidgetManager.getInstance(context),widgetProvider,context);
            // start and stop run on the SchedulerProvider scheduler, but each blockingAwait keeps
            // this thread waiting, so the three steps stay strictly in order.
            runAsync(controller::start);
            controller.createUpdateTask(columnCount,rowCount,isResizing).blockingAwait();
            runAsync(controller::stop);
        }
    }

    /**
     * Runs the action on the SchedulerProvider scheduler and waits for it; blockingAwait rethrows
     * any error from the action on the calling thread.
     */
    private void runAsync(ThrowingRunnable runnable){
        // Any checked exception the runnable throws is left to the Completable to handle.
        Completable.fromAction(runnable::run).subscribeOn(SchedulerProvider.scheduler()).blockingAwait();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.v(this, "onCreate()");
    }

    @Override
    public void onDestroy() {
        Log.v(this, "onDestroy()");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v(this, "onStartCommand(). Intent: " + intent + ", flags: " + flags + ", startId: " + startId + ", extras: " + intent.getExtras());
        return super.onStartCommand(intent, flags, startId);
    }
}
