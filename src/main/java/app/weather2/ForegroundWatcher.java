/*
 * Contract for attaching a foreground tracker to an Application and setting its listener.
 */
package app.weather2;

import android.app.Application;

public interface ForegroundWatcher {
    void register(Application application);
    void setListener(ActivityLifecycleTracker.ForegroundListener listener);
}
