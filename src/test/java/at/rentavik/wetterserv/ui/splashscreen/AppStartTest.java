/*
 * Runs the app from its launcher intent on a 360 by 640 dp screen and records the main screen. The
 * locator is reset, places and an optional position are set up from system properties, and a
 * WeatherServer on a free port is reached through wetterserv.baseUrl. The splash screen is run
 * until it starts its next activity, which must be MainActivity; that activity is then built from
 * the same intent and kept running for about five seconds before writeScreen saves its texts and a
 * PNG image.
 */
package at.rentavik.wetterserv.ui.splashscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import app.weather.LocationRepository;
import app.weather.di.ServiceLocator;
import at.rentavik.wetterserv.dataobjects.WeatherLocation;
import at.rentavik.wetterserv.ui.main.MainActivity;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import standin.weatherserver.WeatherServer;

/**
 * Starts the app from its launcher activity, as the README's start command does: the places given
 * as -Dapp.places=Name:lat:lng,... are stored first, -Dapp.position=lat:lng switches the current location on at
 * that position, the weather stand-in serves the forecast, and
 * what the main screen shows is written to target/app-start/ (screen.txt and screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStartTest {

    @Test
    public void launcherHandsOverToMainActivity() throws Exception {
        HttpServer server = WeatherServer.start(0);
        System.setProperty("wetterserv.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/app_interface/wetterservice2015/");
        try {
            // The locator is static and outlives the application of an earlier test.
            Field instance = ServiceLocator.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            Application app = RuntimeEnvironment.getApplication();
            LocationRepository locations = ServiceLocator.getInstance(app).getLocationRepository();
            // Each comma-separated entry must split on colons into exactly three parts, name,
            // latitude and longitude, so Wien:48.2:16.37 stores a place Wien; any other entry is
            // skipped, including the single empty entry an unset property gives. A part that is
            // not a number throws NumberFormatException and fails the test.
            for (String place : System.getProperty("app.places", "").split(",")) {
                String[] parts = place.split(":");
                if (parts.length == 3) {
                    WeatherLocation location = new WeatherLocation();
                    location.setName(parts[0]);
                    location.setLat(Double.parseDouble(parts[1]));
                    location.setLng(Double.parseDouble(parts[2]));
                    locations.addLocation(location);
                }
            }

            // The fused-location stand-in reports Android's own position, set here from -Dapp.position=lat:lng.
            String[] position = System.getProperty("app.position", "").split(":");
            // Only a two-part position grants fine location permission and switches the current
            // location on before launch; otherwise the app starts without it.
            if (position.length == 2) {
                shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
                ServiceLocator.getInstance(app).getCurrentLocationSettings().setEnabled(true);
            }

            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Robolectric.buildActivity(SplashscreenActivity.class, launch).setup();
            // Advances the main looper by 1500 ms so tasks the splash screen posted with delays up
            // to that run, then its next started activity is checked.
            ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // Fifty rounds of a 100 ms sleep and an idle give background loading about five
            // seconds; when a position was given, each round feeds a fresh GPS fix with accuracy
            // 10 and the current time to the location manager.
            for (int i = 0; i < 50; i++) {
                if (position.length == 2) {
                    Location location = new Location(LocationManager.GPS_PROVIDER);
                    location.setLatitude(Double.parseDouble(position[0]));
                    location.setLongitude(Double.parseDouble(position[1]));
                    location.setAccuracy(10);
                    location.setTime(System.currentTimeMillis());
                    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
                }
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            writeScreen(main.getWindow().getDecorView());
        } finally {
            System.clearProperty("wetterserv.baseUrl");
            server.stop(0);
        }
    }

    /**
     * Writes the collected texts to screen.txt and a drawing of root at its current size to
     * screen.png, creating target/app-start if needed; Bitmap.createBitmap throws on a zero width
     * or height, so root must already be laid out.
     */
    private static void writeScreen(View root) throws Exception {
        File dir = new File("target/app-start");
        dir.mkdirs();
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        Files.write(new File(dir, "screen.txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectText(View view, StringBuilder text) {
        // isShown is false when the view or any ancestor is not visible, so hidden views and their
        // whole subtrees are skipped.
        if (!view.isShown()) {
            return;
        }
        // Every shown TextView with non-empty text, including subclasses such as buttons, adds one
        // line, in depth-first order of the view tree.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
