/*
 * Declares the notification operations and the string keys under which their tasks run on the task
 * manager.
 */
package app.notifications;

import android.content.Context;

import at.solvonex.mobile.csslib.async.ManagedAsyncTask;

import java.util.UUID;

public interface NotificationTasks {
    
    /**
     * Each key is prefixed with this interface's fully qualified name, so the three keys differ
     * from keys built by other classes.
     */
    String TASK_CHANGE_ENABLED = NotificationTasks.class.getName() + ".TASK_NOTIFICATION_CHANGE_ENABLED";
    String TASK_UPDATE = NotificationTasks.class.getName() + ".TASK_UPDATE_NOTIFICATIONS";
    String TASK_UNSUBSCRIBE = NotificationTasks.class.getName() + ".TASK_UNSUBSCRIBE_NOTIFICATIONS";
    
    void onTokenChanged(String newToken);
    
    ManagedAsyncTask<Void, Boolean> migrateLocations(Context context);
    
    ManagedAsyncTask<Void, Boolean> changeNotificationEnabled(UUID id, boolean enabled);
    
    void syncNotifications();
    
    ManagedAsyncTask<Void, Boolean> updateAllNotifications();
}
