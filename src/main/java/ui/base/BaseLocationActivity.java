/*
 * Activity base that reacts when a background task has changed a location's notification setting.
 * The activity registers its listener for NotificationTasks.TASK_CHANGE_ENABLED in onCreate and
 * removes it in onDestroy. When a task finishes, the listener looks up the location by the UUID
 * carried in the task key, shows a snackbar about the new setting and hands the location to the
 * subclass through onLocationUpdated. Separately, an error or a false result shows a toast asking
 * the user to check the connection.
 */
package ui.base;

import app.notifications.NotificationTasks;

import app.weather.LocationRepository;

import app.weather.di.ServiceLocator;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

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
    private static final String TAG = BaseLocationActivity.class.getSimpleName();
    private AsyncTaskManager asyncTaskManager;
    private LocationRepository locationStore;
    /**
     * Acts only when a change task finishes; start and progress events are ignored.
     */
    private AsyncTaskListener<Boolean> locationListener = new AsyncTaskListener<Boolean>() {
        @Override
        public void onStarted(AsyncTaskKey asyncTaskKey) {
        }

        @Override
        public void onFinished(AsyncTaskKey asyncTaskKey, AsyncTaskResult<Boolean> asyncTaskResult) {
            Object identificationData = asyncTaskKey.getIdentificationData();
            // The key's identification data must be the location's UUID; otherwise nothing is
            // shown and only a debug line is logged. A location the store no longer finds is
            // skipped without a message.
            if (identificationData instanceof UUID) {
                WeatherLocation location = BaseLocationActivity.this.locationStore.findById((UUID) identificationData);
                if (location != null) {
                    BaseLocationActivity.this.showSnackbar(location);
                    BaseLocationActivity.this.onLocationUpdated(location);
                }
            } else {
                Log.d(BaseLocationActivity.TAG, "TASK_NOTIFICATION_CHANGE_ENABLED does not contain an UIID.");
            }
            // A null result shows no toast. An error shows one, and so does data of Boolean.FALSE;
            // true or null data without an error does not.
            if (asyncTaskResult != null && (asyncTaskResult.getError() != null || (asyncTaskResult.getData() != null && !asyncTaskResult.getData().booleanValue()))) {
                BaseLocationActivity.this.showConnectionToast();
            }
        }

        @Override
        public void onProgressUpdate(AsyncTaskKey asyncTaskKey, AsyncTaskProgress<Boolean> asyncTaskProgress) {
        }
    };

    /**
     * Receives the location whose notification setting the finished task changed, called right
     * after its snackbar is shown.
     */
    protected abstract void onLocationUpdated(WeatherLocation weatherLocation);

    /**
     * Picks the enabled or disabled message, each formatted with the location name, and shows it
     * briefly in white text over the window's content view.
     */
    private void showSnackbar(WeatherLocation weatherLocation) {
        int messageId;
        if (weatherLocation.isNotificationEnabled()) {
            messageId = R.string.notification_enabled;
        } else {
            messageId = R.string.notification_disabled;
        }
        String message = getString(messageId, weatherLocation.getName());
        // Disabling is reported as missing permission when notifications may not be posted at all
        if ((!weatherLocation.isNotificationEnabled()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            message = getString(R.string.no_notification_permission, weatherLocation.getName());
        }
        SpannableString spannableString = new SpannableString(message);
        // Colours the whole text.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_white)), 0, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), spannableString, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both lookups must happen before the listener is registered, because the listener reads
        // locationStore when a task finishes.
        this.locationStore = ServiceLocator.getInstance(this).getLocationRepository();
        this.asyncTaskManager = ServiceLocator.getInstance(this).getTaskManager();
        this.asyncTaskManager.registerListener(NotificationTasks.TASK_CHANGE_ENABLED, this.locationListener);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops the manager from calling back into a
        // destroyed activity.
        this.asyncTaskManager.unregisterListener(NotificationTasks.TASK_CHANGE_ENABLED, this.locationListener);
        super.onDestroy();
    }

    protected void showConnectionToast() {
        Toast.makeText(this, getString(R.string.toast_check_internet_connection), Toast.LENGTH_LONG).show();
    }
}
