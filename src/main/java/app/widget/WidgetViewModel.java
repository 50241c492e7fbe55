/*
 * Base for a widget's view model. Subclasses supply the update Completable, create and destroy
 * bracket its lifetime, and destroy releases every subscription added through addDisposable.
 */
package app.widget;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import at.solvonex.mobile.csslib.log.Log;

import io.reactivex.Completable;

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

    /**
     * After this call, any later addDisposable disposes the new subscription at once.
     */
    public void destroy() {
        disposables.dispose();
        Log.v(this, "onDestroy()");
    }

    /**
     * Logs the requested size and the widget id, then passes the call straight to the subclass's
     * createUpdateTask without subscribing.
     */
    public Completable update(int columnCount, int rowCount, boolean isResizing){
        Log.v(this, "onUpdate(" +
                "columnCount: " + columnCount +
                ", rowCount: " + rowCount +
                ", isResizing: " + isResizing +
                "). Updating app widget " + widgetId);
        return createUpdateTask(columnCount,rowCount,isResizing);
    }

    protected abstract Completable createUpdateTask(int columnCount, int rowCount, boolean isResizing);

    protected int getWidgetId() {
        return widgetId;
    }
}
