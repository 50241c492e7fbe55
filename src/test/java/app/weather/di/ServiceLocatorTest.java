/*
 * Builds the app's ServiceLocator under Robolectric and checks what its services do together.
 * Every public getter must return an object. A location that one locator saves is read back from
 * disk by a second locator. Switching the current location setting on creates that location's
 * entry. A weather task stores the server's answer, reuses a fresh forecast without the server and
 * keeps the stored forecast when a later answer is empty.
 */
package app.weather.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import at.solvonex.mobile.csslib.async.AsyncTaskResult;
import at.solvonex.mobile.csslib.async.ManagedAsyncTask;
import at.rentavik.wetterserv.dataobjects.WeatherData;
import at.rentavik.wetterserv.dataobjects.WeatherLocation;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.weatherserver.WeatherServer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorTest {
    private Context context;

    @Before
    public void forgetTheLocatorOfTheLastTest() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Field instance = ServiceLocator.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void buildsEveryService() throws Exception {
        ServiceLocator locator = ServiceLocator.getInstance(context);
        // Lazy turns a failing factory into null.
        for (Method getter : ServiceLocator.class.getDeclaredMethods()) {
            if (getter.getName().startsWith("get") && getter.getParameterCount() == 0
                    && java.lang.reflect.Modifier.isPublic(getter.getModifiers())) {
                assertNotNull(getter.getName(), getter.invoke(locator));
            }
        }
    }

    @Test
    public void addedLocationIsReadBackByTheNextLocator() {
        WeatherLocation location = new WeatherLocation();
        location.setName("Graz");
        ServiceLocator.getInstance(context).getLocationRepository().addLocation(location);

        // Adding a location writes the list to weatherLocations.json in the app's files directory.
        assertTrue(new File(context.getFilesDir(), "weatherLocations.json").exists());
        // create builds a second locator next to the singleton, so this name can only come from
        // reading the file written above.
        assertEquals("Graz", ServiceLocator.create(context).getLocationRepository().getSavedLocations().get(0).getName());
    }

    @Test
    public void enablingTheCurrentLocationCreatesItsEntry() {
        ServiceLocator locator = ServiceLocator.getInstance(context);
        locator.getCurrentLocationSource();
        // Before the setting is switched on there is no current location entry, and switching it
        // on is what creates it.
        assertNull(locator.getLocationRepository().getCurrentLocation());

        locator.getCurrentLocationSettings().setEnabled(true);

        assertNotNull(locator.getLocationRepository().getCurrentLocation());
    }

    @Test
    public void weatherTaskStoresTheServersAnswer() throws Exception {
        HttpServer server = WeatherServer.start(0);
        // The base URL is read from this property, so the tasks below talk to the local server on
        // its chosen port.
        System.setProperty("wetterserv.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/app_interface/wetterservice2015/");
        try {
            ServiceLocator locator = ServiceLocator.getInstance(context);
            WeatherLocation location = new WeatherLocation();
            location.setLat(47.07);
            location.setLng(15.44);
            locator.getLocationRepository().addLocation(location);

            // run blocks until the task ends, so the repository is already updated when it is read
            // below.
            run(locator.getWeatherTaskFactory().createWeatherDataTask(location, true));

            WeatherData stored = locator.getLocationRepository().findById(location.getId()).getWeatherData();
            assertEquals("Graz", stored.getName());
            assertTrue(location.getId() + " has no forecast", locator.getLocationRepository().findById(location.getId()).hasForecast());

            // A forecast younger than a minute is used as it is, without the server.
            server.stop(0);
            // The stored location is passed with false right after the first fetch. With the
            // server stopped, a result without error shows that the task used the stored forecast.
            AsyncTaskResult<WeatherData> cached = run(locator.getWeatherTaskFactory().createWeatherDataTask(locator.getLocationRepository().findById(location.getId()), false));
            assertNull(cached.getError());
            assertEquals("Graz", cached.getData().getName());

            // A server that answers with no forecast leaves the stored one.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                exchange.sendResponseHeaders(200, 2);
                exchange.getResponseBody().write("[]".getBytes());
                exchange.close();
            });
            server.start();
            System.setProperty("wetterserv.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            // The empty answer makes the task return an error instead of data.
            assertNotNull(run(locator.getWeatherTaskFactory().createWeatherDataTask(location, true)).getError());
            // The error leaves the stored forecast in place instead of clearing it.
            assertEquals("Graz", locator.getLocationRepository().findById(location.getId()).getWeatherData().getName());
        } finally {
            // server refers to the second server by now, and the first one was already stopped
            // above.
            System.clearProperty("wetterserv.baseUrl");
            server.stop(0);
        }
    }

    /**
     * Runs the task, waits at most 10 s for its result and then drains the main looper. Callbacks
     * that the task posts to the main thread have therefore run before the caller checks the
     * repository.
     */
    private static AsyncTaskResult<WeatherData> run(ManagedAsyncTask<Void, WeatherData> task) throws Exception {
        task.execute();
        AsyncTaskResult<WeatherData> result = task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }
}
