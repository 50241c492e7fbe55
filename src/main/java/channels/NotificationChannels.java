/*
 * Sets up the weather-alert notification channel on Android versions that require channels.
 */
package channels;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import at.rentavik.wetterserv.R;

/**
 * The notification channel of the weather alerts. From Android 8 on a notification is only shown
 * on a channel that exists, so create is called before posting.
 */
public class NotificationChannels {
    public static final String CHANNEL_ID = "weather_alerts";

    public static void create(Context context) {
        // Older versions have no channels, so this method does nothing there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // High importance lets alerts make a sound and appear on screen.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_HIGH);
            // Creating a channel whose id already exists adds no second channel, so this can be
            // called before every notification.
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }
}
