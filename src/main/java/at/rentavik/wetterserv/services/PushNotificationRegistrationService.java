/*
 * Fetches the current FCM registration token on request and hands it to NotificationTasks.
 * onCreate takes the NotificationTasks from the ServiceLocator, onHandleIntent starts the
 * asynchronous token request, and onTokenTaskComplete passes the result on once the task finishes.
 */
package at.rentavik.wetterserv.services;

import app.weather.di.ServiceLocator;

import android.app.IntentService;
import android.content.Intent;

import at.solvonex.mobile.csslib.log.java.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import app.notifications.NotificationTasks;

public class PushNotificationRegistrationService extends IntentService
{

    private NotificationTasks tokenRegistrar;

    public PushNotificationRegistrationService()
    {
        super("PushNotificationRegistrationService");
    }

    /**
     * Forwards the token only when the task succeeded and a registrar was found. Any failure,
     * including an exception from getResult, is logged and the token is dropped.
     */
    private void onTokenTaskComplete(Task<String> task)
    {
        try
        {
            if (!task.isSuccessful())
            {
                Log.w(this, "FCM: getInstanceId failed", task.getException());
                return;
            }
            String newToken = task.getResult();
            Log.i(this, "FCM: Submitting new FCM token.");
            if (tokenRegistrar != null)
            {
                tokenRegistrar.onTokenChanged(newToken);
            }
            else
            {
                Log.e(this, "Notification manager is unexpectedly null.");
            }
        }
        catch (Exception e)
        {
            Log.w("PushNotificationRegistrationService", "FCM: Failed to complete token refresh", e);
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        tokenRegistrar = ServiceLocator.getInstance(this).getNotificationTasks();
        Log.d(this, "onCreate()");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        Log.d(this, "onHandleIntent()");
        try
        {
            // This call only starts the request, and the listener may run after onHandleIntent has
            // returned. Errors in the request itself reach onTokenTaskComplete as an unsuccessful
            // task, not this catch.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(this::onTokenTaskComplete);
        }
        catch (Exception e)
        {
            Log.d("PushNotificationRegistrationService", "Failed to complete token refresh", e);
        }
    }
}
