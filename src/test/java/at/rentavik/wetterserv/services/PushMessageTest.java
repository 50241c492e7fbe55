/*
 * Drives FcmListenerService with push message and new token intents, and checks the notifications
 * it posts and the location lists that reach the local weather server. A push with a position
 * posts a notification only for a saved place at that position whose alerts are on. Tapping the
 * notification opens MainActivity with that place's id and the warning's id. A new token, the
 * migration task and a later start with a token whose list was never sent each send only the
 * places with alerts to the server under that token.
 */
package at.rentavik.wetterserv.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import app.weather.di.ServiceLocator;
import at.rentavik.wetterserv.dataobjects.WeatherLocation;
import at.rentavik.wetterserv.ui.main.MainActivity;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import channels.NotificationChannels;
import standin.weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void startTheStandInServer() throws Exception {
        // The locator singleton is cleared so each test starts with an empty repository and empty
        // settings.
        Field instance = ServiceLocator.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        server = WeatherServer.start(0);
        System.setProperty("wetterserv.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + WeatherServer.PATH);
    }

    @After
    public void stopIt() {
        System.clearProperty("wetterserv.baseUrl");
        server.stop(0);
    }

    /**
     * Saves a place whose name and city are the same and returns the location that addLocation
     * hands back, which carries the id the repository gave it.
     */
    private WeatherLocation place(String name, double lat, double lng, boolean alerts) {
        WeatherLocation location = new WeatherLocation();
        location.setName(name);
        location.setCity(name);
        location.setLat(lat);
        location.setLng(lng);
        location.setNotificationEnabled(alerts);
        return ServiceLocator.getInstance(app).getLocationRepository().addLocation(location);
    }

    /**
     * Builds the intent that a push message arrives with and delivers it through the service's
     * start command, the same way the system hands it over.
     */
    private void push(String lat, String lon, String eid) {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("alert", "Sturmwarnung").putExtra("lat", lat).putExtra("lon", lon).putExtra("eid", eid);
        Robolectric.buildService(FcmListenerService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void eachPushForAPlaceWithAlertsOnPostsANotificationThatOpensItsOwnWarning() {
        WeatherLocation graz = place("Graz", 47.07, 15.44, true);
        WeatherLocation wien = place("Wien", 48.21, 16.37, true);
        place("Linz", 48.31, 14.29, false);
        NotificationManager manager = app.getSystemService(NotificationManager.class);

        // The position matches Linz, whose alerts are off, so nothing may be posted.
        push("48.31", "14.29", "w0");
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        push("47.07", "15.44", "w1");
        push("48.21", "16.37", "w2");
        // Two pushes for two places with alerts on must give two notifications, one for each.
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(2, posted.size());
        Map<String, String> warningPerPlace = new HashMap<>();
        for (Notification notification : posted) {
            assertEquals(NotificationChannels.CHANNEL_ID, notification.getChannelId());
            // The saved intent is the one inside the notification's PendingIntent, which is the
            // intent a tap would start.
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
            // Maps each tapped intent's place id to its warning id, so a mix-up between the two
            // notifications would show up in the comparison below.
            warningPerPlace.put(tap.getStringExtra("WEATHER_LOCATION_EXTRA_ID"), tap.getStringExtra("WEATHER_WARNING_EXTRA_ID"));
        }
        assertEquals(Map.of(graz.getId().toString(), "w1", wien.getId().toString(), "w2"), warningPerPlace);
    }

    @Test
    public void aNewTokenIsSentWithTheLocationListToTheServer() throws Exception {
        place("Graz", 47.07, 15.44, true);
        place("Linz", 48.31, 14.29, false);

        // Handed on by the messaging service itself, which starts no service from the background.
        Robolectric.buildService(FcmListenerService.class,
                new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "neu")).create().startCommand(0, 1);
        // The token is passed on without starting another service, so none may have been recorded
        // as started.
        assertNull(shadowOf(app).getNextStartedService());
        assertSentList("neu", "Graz");
    }

    @Test
    public void theMigrationSendsOnlyThePlacesWithAlerts() throws Exception {
        place("Graz", 47.07, 15.44, true);
        place("Linz", 48.31, 14.29, false);
        // A token is already stored, and the migration sends the list under this token.
        ServiceLocator.getInstance(app).getCurrentLocationSettings().savePushToken("alt");

        ServiceLocator.getInstance(app).getNotificationTasks().migrateLocations(app).execute();
        assertSentList("alt", "Graz");
    }

    /**
     * Polls up to 100 times, 50 ms apart, until the server holds a list for the token. It then
     * checks the list's length and each entry's City field in the given order, so a place with
     * alerts off appearing in the list fails the length check.
     */
    private void assertSentList(String token, String... cities) throws Exception {
        for (int i = 0; i < 100 && WeatherServer.locationList(token) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        List<?> sent = (List<?>) WeatherServer.locationList(token);
        assertNotNull(sent);
        assertEquals(cities.length, sent.size());
        for (int i = 0; i < cities.length; i++) {
            assertEquals(cities[i], ((Map<?, ?>) sent.get(i)).get("City"));
        }
    }

    @Test
    public void aListLeftUnsentReachesTheServerAtTheNextStart() throws Exception {
        place("Bregenz", 47.50, 9.75, true);
        // A token is stored, but no send of the list has ended in "ok".
        ServiceLocator.getInstance(app).getCurrentLocationSettings().savePushToken("unsent");

        // Only starting the main screen is done here, so the send that the check below waits for
        // must be started from MainActivity's startup.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSentList("unsent", "Bregenz");
    }
}
