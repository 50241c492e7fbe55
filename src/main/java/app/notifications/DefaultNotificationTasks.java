/*
 * Keeps the backend's list of locations with push notifications in step with the locations and
 * push token stored on the device. Each path builds its request through NotificationListRequester.
 * It then either returns the task or starts it on the AsyncTaskManager under one of the
 * NotificationTasks keys. CurrentLocationSettings holds the shared state: the push token and the
 * synced, token-registered and sync-pending flags. When no push token is stored, migrateLocations,
 * changeNotificationEnabled and updateAllNotifications return a task that yields false and never
 * reaches the requester.
 */
package app.notifications;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import at.solvonex.mobile.csslib.async.AsyncTaskKey;
import at.solvonex.mobile.csslib.async.AsyncTaskManager;
import at.solvonex.mobile.csslib.async.AsyncTaskResult;
import at.solvonex.mobile.csslib.async.ManagedAsyncTask;
import at.solvonex.mobile.csslib.async.web.SimpleWebDataAsyncTask;
import at.solvonex.mobile.csslib.log.Log;
import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.dataobjects.WeatherLocation;
import at.rentavik.wetterserv.dataobjects.notifications.NotificationLocationListResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.weather2.LocationNamer;
import callbacks.NotificationPreferencesUpdater;
import callbacks.NotificationToggleCallback;
import app.permissions.PermissionChecker;
import app.cities.CurrentLocationSettings;
import weather.locations.LocationStore;

public class DefaultNotificationTasks implements NotificationTasks {
    private static final String TAG = DefaultNotificationTasks.class.getSimpleName();

    private final NotificationListRequester listRequester;
    private final CurrentLocationSettings preferences;
    private final LocationStore locations;
    private final PermissionChecker permissionChecker;
    private final AsyncTaskManager taskManager;

    public DefaultNotificationTasks(final LocationStore locations,
                                    final CurrentLocationSettings preferences,
                                    final AsyncTaskManager taskManager,
                                    final NotificationListRequester listRequester,
                                    final PermissionChecker permissionChecker) {
        this.locations = locations;
        this.preferences = preferences;
        this.taskManager = taskManager;
        this.listRequester = listRequester;
        this.permissionChecker = permissionChecker;
    }

    // Returns a task that yields false if no push token is stored, otherwise null.
    private ManagedAsyncTask<Void, Boolean> tokenMissingTask() {
        // Both null and an empty string count as a missing token, so callers can test the returned
        // task for null and return it at once.
        String token = preferences.getPushToken();
        if (token == null || token.isEmpty()) {
            Log.d(TAG, "Device token is empty. Can't change notification enabled status.");
            return new ManagedAsyncTask<Void, Boolean>() {
                @Override
                protected AsyncTaskResult<Boolean> doInBackground(Void... params) {
                    return new AsyncTaskResult<>(false);
                }

            };
        }
        return null;
    }

    @Override
    public void onTokenChanged(final String newToken) {
        String oldToken = this.preferences.getPushToken();
        // Runs when the token is new, was never registered, or a sync is still pending. newToken must
        // be non-null.
        if (!newToken.equals(oldToken) || !preferences.isTokenRegistered() || preferences.isSyncPending()) {
            try {
                // Both flags are cleared before any request is built, so an exception part-way
                // through leaves the same state as the catch block.
                preferences.setNotificationsSynced(false);
                preferences.setTokenRegistered(false);
                
                Log.d(TAG, "Send empty list of enabled notifications to unsubscribe.");
                // An empty list with no callback and shouldSync false unsubscribes the current
                // registration. With WebNotificationListRequester the payload reads the stored
                // token when the task is built, so building this before savePushToken sends the
                // old token.
                SimpleWebDataAsyncTask<NotificationLocationListResponse, Boolean> removeTask = listRequester.requestNotificationList(new ArrayList<>(), null, false);
                taskManager.startAsyncTask(new AsyncTaskKey(TASK_UNSUBSCRIBE), false, removeTask);

                // save the new token
                Log.d(TAG, "Save new token to shared preferences.");
                preferences.savePushToken(newToken);

                // send new token with enabled locations to backend
                Log.d(TAG, "Update enabled notifications with new token");
                preferences.setNotificationsSynced(false);
                List<WeatherLocation> newLocations = locations.getWithNotifications();
                // Passing the pending flag through as shouldSync means a successful update clears
                // the pending flag only when one was actually set.
                boolean sync = preferences.isSyncPending();
                
                // With WebNotificationListRequester, this callback runs only when the backend
                // answers with status ok.
                SimpleWebDataAsyncTask<NotificationLocationListResponse, Boolean> updateTask = listRequester.requestNotificationList(newLocations, new NotificationPreferencesUpdater(preferences), sync);
                taskManager.startAsyncTask(new AsyncTaskKey(TASK_UPDATE), false, updateTask);
            } catch (Exception e) {
                // Clearing tokenRegistered makes the condition above true again, so the next
                // onTokenChanged call retries the whole sequence even with the same token.
                Log.e(TAG, "Failed to complete token refresh.", e);
                preferences.setNotificationsSynced(false);
                preferences.setTokenRegistered(false);
            }
        }
    }

    @Override
    public ManagedAsyncTask<Void, Boolean> migrateLocations(final Context context) {
        Log.i(TAG, "Updating city and street of all existing locations and update all enabled notifications due to first app start as version 3.2");
        List<WeatherLocation> tempLocations = locations.getAll();
        for (WeatherLocation locationItem : tempLocations) {
            // The entry named after the localized current-location string, compared without case,
            // keeps its name; every other entry gets its address re-applied from its own name.
            if (!locationItem.getName().equalsIgnoreCase(context.getString(R.string.edit_locations_current_location))) {
                LocationNamer.applyAddress(locationItem, locationItem.getName());
            }
        }
        // The renamed locations are persisted before the token check, so the migration of names
        // happens even when no token is stored.
        locations.updateAll(tempLocations);

        ManagedAsyncTask<Void, Boolean> missingTokenTask = tokenMissingTask();
        if (missingTokenTask != null) {
            return missingTokenTask;
        }
        preferences.setNotificationsSynced(false);
        // Sends the locations with notifications, and clears the pending-sync flag on success.
        return listRequester.requestNotificationList(locations.getWithNotifications(), null, true);
    }

    @Override
    public ManagedAsyncTask<Void, Boolean> changeNotificationEnabled(UUID id, boolean enabled) {
        ManagedAsyncTask<Void, Boolean> missingTokenTask = tokenMissingTask();
        if (missingTokenTask != null) {
            return missingTokenTask;
        }

        // An unknown id yields a task that resolves to false instead of a request.
        WeatherLocation toChangeNotificationEnabled = locations.getById(id);
        if (toChangeNotificationEnabled == null) {
            Log.e(TAG, "toChangeNotificationEnabled is null!");
            return new ManagedAsyncTask<Void, Boolean>() {
                @Override
                protected AsyncTaskResult<Boolean> doInBackground(Void... params) {
                    return new AsyncTaskResult<>(false);
                }

            };
        }
        // Starts from the locations that currently have notifications, then adds or removes the
        // target to form the list the backend should hold.
        List<WeatherLocation> newLocations = locations.getWithNotifications();
        if (enabled) {
            // On API 33 and later, enabling needs POST_NOTIFICATIONS. Without it, the unchanged
            // list is sent and the toggle callback is built with false instead of enabled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                String permission = Manifest.permission.POST_NOTIFICATIONS;
                if (!permissionChecker.hasPermission(permission)) {
                    return listRequester.requestNotificationList(newLocations,
                            new NotificationToggleCallback(locations, id, false), false);
                } else {
                    newLocations.add(toChangeNotificationEnabled);
                }
            } else {
                newLocations.add(toChangeNotificationEnabled);
            }
        } else {
            WeatherLocation remLocation = null;
            // Matching is by id because the object from getById need not be the same instance as
            // the one in this list. If several match, the last one wins.
            for (WeatherLocation locationItem : newLocations) {
                if (locationItem.getId().equals(toChangeNotificationEnabled.getId())) {
                    remLocation = locationItem;
                }
            }
            // When nothing matched, remLocation stays null and remove changes nothing as long as
            // the list holds no null entry.
            newLocations.remove(remLocation);
        }
        NotificationToggleCallback callback = new NotificationToggleCallback(locations, id, enabled);
        return listRequester.requestNotificationList(newLocations, callback, false);
    }

    @Override
    public void syncNotifications() {
        // Only starts work when the synced flag is false, so repeated calls after a successful
        // sync do nothing.
        if (!preferences.isNotificationsSynced()) {
            Log.d(TAG, "Notifications are not synced. Starting NotificationManager.updateEnabledNotifications()");
            taskManager.startAsyncTask(new AsyncTaskKey(TASK_UPDATE), false, updateAllNotifications(), new Void[0]);
        }
    }

    @Override
    public ManagedAsyncTask<Void, Boolean> updateAllNotifications() {
        ManagedAsyncTask<Void, Boolean> missingTokenTask = tokenMissingTask();
        if (missingTokenTask != null) {
            return missingTokenTask;
        }
        preferences.setNotificationsSynced(false);
        List<WeatherLocation> newLocations = locations.getWithNotifications();
        // Sends every location with notifications, with no callback and without clearing the
        // sync-pending flag.
        return listRequester.requestNotificationList(newLocations, null, false);
    }
}
