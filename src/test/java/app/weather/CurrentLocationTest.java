package app.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import app.weather.di.ServiceLocator;
import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.dataobjects.WeatherLocation;
import at.rentavik.wetterserv.ui.main.MainActivity;
import weather.task.FetchCurrentLocationTask;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class CurrentLocationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void startTheStandInServer() throws Exception {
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

    private void moveTo(double lat, double lng) {
        Location position = new Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(lat);
        position.setLongitude(lng);
        position.setAccuracy(10);
        position.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(position);
    }

    private WeatherLocation waitFor(MainActivity main, String name) throws Exception {
        for (int i = 0; i < 200 && !main.getTitle().toString().startsWith(name); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(main.getTitle().toString(), main.getTitle().toString().startsWith(name));
        return ServiceLocator.getInstance(app).getWeatherRepository().getCurrentLocation();
    }

    @Test
    public void theMainScreenShowsTheNameAndForecastOfThePositionAndFollowsIt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ServiceLocator locator = ServiceLocator.getInstance(app);
        locator.getForecastRepository();
        locator.getFavoritesRepository().setEnabled(true);
        moveTo(47.0707, 15.4395);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Graz", waitFor(main, "Graz").getWeatherData().getName());
        assertNotNull(main.findViewById(R.id.tlWeatherDays));

        moveTo(48.3069, 14.2858);
        FetchCurrentLocationTask task = locator.getForecastRepository().fetchCurrentLocationTask(true, false);
        locator.getTaskManager().startAsyncTask(task.getAsyncTaskKey(), false, task);
        assertEquals("Linz", waitFor(main, "Linz").getWeatherData().getName());
        assertEquals(1, locator.getWeatherRepository().getAllLocations().size());
    }
}
