/*
 * Receives Firebase Cloud Messaging pushes and turns each one into a local notification for a
 * stored weather location. onCreate takes the LocationRepository and NotificationTasks from the
 * ServiceLocator, and both callbacks use them, so they rely on the service lifecycle running
 * onCreate first. onMessageReceived copies the data map into a NotificationPayload and looks up
 * the location by its coordinates. It then logs an unknown location, starts a notification update
 * task when the location has notifications turned off, or calls showNotification. Token refreshes
 * are forwarded to NotificationTasks.
 */
package at.rentavik.wetterserv.services;

import app.weather.LocationRepository;
import app.weather.di.ServiceLocator;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import at.solvonex.mobile.csslib.async.AsyncTaskKey;
import at.solvonex.mobile.csslib.log.Log;
import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.dataobjects.WeatherLocation;
import at.rentavik.wetterserv.dataobjects.notifications.NotificationPayload;
import at.rentavik.wetterserv.ui.main.MainActivity;

import app.notifications.NotificationTasks;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.UUID;

import channels.NotificationChannels;

public class FcmListenerService extends FirebaseMessagingService
{
    private LocationRepository locationRepository;
    private NotificationTasks notificationTasks;

    /**
     * Builds and posts one high-priority notification; tapping it opens MainActivity with the
     * location's UUID and the payload's event ID as extras. Any exception, including one from a
     * null uuid, is logged and the notification is dropped.
     */
    private void showNotification(NotificationPayload notificationPayload, UUID uuid)
    {
        try
        {
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK is needed to start an activity from a service context. CLEAR_TOP together
            // with SINGLE_TOP reuses an existing MainActivity at the top of the stack, which then
            // receives the extras through onNewIntent instead of being recreated.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            intent.putExtra("WEATHER_LOCATION_EXTRA_ID", uuid.toString());
            intent.putExtra("WEATHER_WARNING_EXTRA_ID", notificationPayload.getEventID());

            // From Android 12 on, a PendingIntent must declare its mutability, so FLAG_IMMUTABLE
            // is added there. The notification's random tag gives its PendingIntent a request code
            // of its own, so each notification keeps its own extras.
            String tag = UUID.randomUUID().toString();
            PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.getActivity(this, tag.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) :
                PendingIntent.getActivity(this, tag.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NotificationChannels.CHANNEL_ID)
                .setColor(this.getResources().getColor(R.color.notification_accent))
                .setSmallIcon(R.drawable.ic_notification_weather_alert)
                .setContentTitle(getString(R.string.notification_title))
                .setContentText(notificationPayload.getText())
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setTicker(notificationPayload.getText());

            // The sound is set here and again through DEFAULT_SOUND below. On Android 8 and later,
            // the channel's own settings decide the sound and vibration instead.
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notificationBuilder.setSound(soundUri);

            int defaults = Notification.DEFAULT_VIBRATE;
            defaults = defaults | Notification.DEFAULT_SOUND;
            notificationBuilder.setDefaults(defaults);

            // The ID is always 0, but notify identifies a notification by its tag and ID together.
            // The random tag therefore keeps each push as a separate notification instead of
            // replacing the previous one.
            int notificationId = 0;
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Runs before notify because, on Android 8 and later, a notification posted to a
            // channel ID that does not exist is not shown.
            NotificationChannels.create(this);
            notificationManager.notify(tag, notificationId, notificationBuilder.build());
        }
        catch (Exception e)
        {
            Log.e("FcmListenerService","Failed to send notification.", e);
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        locationRepository = ServiceLocator.getInstance(this).getLocationRepository();
        notificationTasks = ServiceLocator.getInstance(this).getNotificationTasks();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        super.onMessageReceived(remoteMessage);
        // The map returns null for any missing key, and that null passes into the payload
        // unchanged, so the lookup below may receive null coordinates.
        Map<String, String> data = remoteMessage.getData();

        NotificationPayload notificationPayload = new NotificationPayload();
        notificationPayload.setText(data.get("alert"));
        notificationPayload.setLatitude(data.get("lat"));
        notificationPayload.setLongitude(data.get("lon"));
        notificationPayload.setEventID(data.get("eid"));

        Log.d("FcmListenerService", String.format("Looking for a location with  lat:%s lon:%s", notificationPayload.getLatitude(), notificationPayload.getLongitude()));

        // A null result takes the first branch: the push is logged and nothing else happens.
        WeatherLocation weatherLocation = locationRepository.findByCoordinates(notificationPayload.getLatitude(), notificationPayload.getLongitude());
        if (weatherLocation == null)
        {
            Log.w("FcmListenerService", "Received a notification for a location that does not exist lat:"+notificationPayload.getLatitude()+" lon:"+notificationPayload.getLongitude());
        }
        else if (!weatherLocation.isNotificationEnabled())
        {
            // A push for a location with notifications turned off shows nothing and runs
            // updateAllNotifications instead.
            Log.w("FcmListenerService", "Received a notification for a location that has not enabled notifications lat:"+notificationPayload.getLatitude()+" lon:"+notificationPayload.getLongitude());
            ServiceLocator.getInstance(this).getTaskManager().startAsyncTask(new AsyncTaskKey(NotificationTasks.TASK_UPDATE), false, notificationTasks.updateAllNotifications(), new Void[0]);
        }
        else
        {
            Log.d("FcmListenerService", String.format("Sending notification for %s  lat:%s lon:%s", weatherLocation.getName(),notificationPayload.getLatitude(), notificationPayload.getLongitude()));
            // The notification's tap carries the stored location's ID, not the coordinates from
            // the push.
            showNotification(notificationPayload, weatherLocation.getId());
        }
    }

    @Override
    public void onNewToken(String token)
    {
        super.onNewToken(token);
        // The new token is handed on here: a service started from the background would throw.
        Log.d(this, "onNewToken() received a new token.");
        notificationTasks.onTokenChanged(token);
    }
}
