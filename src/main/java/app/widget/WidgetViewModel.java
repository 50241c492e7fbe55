package app.widget;

import disposable.CompositeDisposable;
import disposable.Disposable;

import at.solvonex.mobile.csslib.log.Log;

import async.CompletableTask;

/**
 * Holds one widget's data work; subscriptions added here live until destroy.
 */
public abstract class WidgetViewModel {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final int widgetId;

    public WidgetViewModel(int widgetId) {
        this.widgetId = widgetId;
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void create() {
        Log.v(this, "onCreate()");
    }

    public void destroy() {
        disposables.dispose();
        Log.v(this, "onDestroy()");
    }

    /**
     * Adds logging only; subclasses supply the actual task through createUpdateTask.
     */
    public CompletableTask update(int rowCount, int columnCount, boolean isResizing){
        Log.v(this, "onUpdate(" +
                "columnCount: " + rowCount +
                ", rowCount: " + columnCount +
                ", isResizing: " + isResizing +
                "). Updating app widget " + widgetId);
        return createUpdateTask(rowCount,columnCount,isResizing);
    }

    protected abstract CompletableTask createUpdateTask(int rowCount, int columnCount, boolean isResizing);

    protected int getWidgetId() {
        return widgetId;
    }
}
