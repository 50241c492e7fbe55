/*
 * Counts started activities across the application and turns that count into app-level resume and
 * pause events for a single listener. onActivityStarted and onActivityStopped feed +1 and -1 into
 * updateStartedCount, which compares the count before and after the change. The other callbacks
 * only log. register must be called with the Application before any callback arrives, and
 * setListener supplies the receiver of the transitions.
 */
package app.weather2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import at.solvonex.mobile.csslib.log.Log;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks, ForegroundWatcher {

    private ForegroundListener listener;
    /**
     * Number of activities currently between onStart and onStop; zero means no activity of the app
     * is visible.
     */
    private int startedCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.d(this, "Activity created: " + activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.d(this, "Activity started: " + activity);
        updateStartedCount(1);
    }

    /**
     * Fires only when the count crosses zero. With two activities, starts go 0→1 (onResumed) and
     * 1→2 (nothing), and stops go 2→1 (nothing) and 1→0 (onPaused). Without a listener the count
     * still changes but no event fires.
     */
    private void updateStartedCount(int data) {
        int oldCount = startedCount;
        startedCount += data;

        if (listener == null) {
            return;
        }

        if (oldCount <= 0 && startedCount > 0) {
            Log.d(this, "Application resumed.");
            listener.onResumed();
        } else if (oldCount > 0 && startedCount <= 0) {
            Log.d(this, "Application paused.");
            listener.onPaused();
            // Resets the count to zero after a pause so that a negative value cannot linger into
            // the next resume check.
            startedCount = 0;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.d(this, "Activity resumed: " + activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.d(this, "Activity paused: " + activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.d(this, "Activity stopped: " + activity);
        updateStartedCount(-1);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Log.d(this, "Activity save instance state: " + activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d(this, "Activity destroyed: " + activity);
    }

    @Override
    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void setListener(ForegroundListener listener) {
        this.listener = listener;
    }

    public interface ForegroundListener {
        void onResumed();
        void onPaused();
    }
}
