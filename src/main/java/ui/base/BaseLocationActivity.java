package ui.base;

import app.notifications.NotificationTasks;

import app.weather.LocationRepository;

import app.weather.di.ServiceLocator;

import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import at.solvonex.mobile.csslib.async.AsyncTaskKey;
import at.solvonex.mobile.csslib.async.AsyncTaskListener;
import at.solvonex.mobile.csslib.async.AsyncTaskManager;
import at.solvonex.mobile.csslib.async.AsyncTaskProgress;
import at.solvonex.mobile.csslib.async.AsyncTaskResult;
import at.solvonex.mobile.csslib.log.Log;
import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.dataobjects.WeatherLocation;

import com.google.android.material.snackbar.Snackbar;

import java.util.UUID;

public abstract class BaseLocationActivity extends BaseActivity {
    private static final String TAG = BaseActivity.class.getSimpleName();
    private AsyncTaskManager asyncTaskManager;
    private LocationRepository locationStore;
    /**
     * Registered in onCreate and removed in onDestroy, so callbacks only arrive between those two
     * calls.
     */
    private AsyncTaskListener<Boolean> locationListener = new AsyncTaskListener<Boolean>() {
        @Override
        public void onStarted(AsyncTaskKey asyncTaskKey) {
        }

        @Override
        public void onFinished(AsyncTaskKey asyncTaskKey, AsyncTaskResult<Boolean> asyncTaskResult) {
            Object identificationData = asyncTaskKey.getIdentificationData();
            // The task key carries the changed location's id. A location no longer in the store
            // gets neither a snackbar nor an update.
            if (identificationData instanceof UUID) {
                WeatherLocation findById = BaseLocationActivity.this.locationStore.findById((UUID) identificationData);
                if (findById != null) {
                    BaseLocationActivity.this.showSnackbar(findById);
                    BaseLocationActivity.this.onLocationUpdated(findById);
                }
            } else {
                Log.d(BaseLocationActivity.TAG, "TASK_NOTIFICATION_CHANGE_ENABLED does not contain an UIID.");
            }
            // An error or a false result shows the toast. A null result or null data shows
            // nothing. This check runs even when the key held no UUID.
            if (asyncTaskResult != null && (asyncTaskResult.getError() != null || (asyncTaskResult.getData() != null && !asyncTaskResult.getData().booleanValue()))) {
                BaseLocationActivity.this.showConnectionToast();
            }
        }

        @Override
        public void onProgressUpdate(AsyncTaskKey asyncTaskKey, AsyncTaskProgress<Boolean> asyncTaskProgress) {
        }
    };

    protected abstract void onLocationUpdated(WeatherLocation weatherLocation);

    private void showSnackbar(WeatherLocation weatherLocation) {
        int i;
        // The message follows the stored state after the change.
        if (weatherLocation.isNotificationEnabled()) {
            i = R.string.notification_enabled;
        } else {
            i = R.string.notification_disabled;
        }
        String string = getString(i, weatherLocation.getName());
        // Disabling is reported as missing permission when notifications may not be posted at all
        if ((!weatherLocation.isNotificationEnabled()) && Build.VERSION.SDK_INT >= 33 && androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != 0) {
            string = getString(R.string.no_notification_permission, weatherLocation.getName());
        }
        SpannableString spannableString = new SpannableString(string);
        // Colours the whole text. 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_white)), 0, string.length(), 33);
        // -1 is Snackbar.LENGTH_SHORT.
        Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), spannableString, -1).show();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The store must be set before the listener is registered, because onFinished reads it.
        this.locationStore = ServiceLocator.getInstance(this).getLocationRepository();
        AsyncTaskManager taskManager = ServiceLocator.getInstance(this).getTaskManager();
        this.asyncTaskManager = taskManager;
        taskManager.registerListener(NotificationTasks.TASK_CHANGE_ENABLED, this.locationListener);
    }

    @Override
    public void onDestroy() {
        // Unregister before super.onDestroy so the manager stops calling back into this activity.
        this.asyncTaskManager.unregisterListener(NotificationTasks.TASK_CHANGE_ENABLED, this.locationListener);
        super.onDestroy();
    }

    protected void showConnectionToast() {
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(this, getString(R.string.toast_check_internet_connection), 1).show();
    }
}
