/*
 * Renders home screen widgets under Robolectric by running WeatherWidgetService's work for a
 * widget created through the shadow AppWidgetManager. Each update first saves the widget's
 * settings with a location id, then passes the widget id, size and provider class to the service.
 * After that it reads the views that the manager holds for the widget. The tests check the place
 * title, the temperature and how many day columns each widget width shows. They also check the
 * message shown when the current location is used without permission.
 */
package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.weather.di.ServiceLocator;
import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.dataobjects.WeatherLocation;
import at.rentavik.wetterserv.ui.widget.WeatherWidgetService;
import at.rentavik.wetterserv.ui.widget.provider.WeatherWidgetProvider1x1;
import at.rentavik.wetterserv.ui.widget.provider.WeatherWidgetProvider2x1;
import at.rentavik.wetterserv.ui.widget.provider.WeatherWidgetProvider3x1;
import at.rentavik.wetterserv.ui.widget.provider.WeatherWidgetProvider4x1;
import com.sun.net.httpserver.HttpServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import settings.WidgetSettings;
import standin.weatherserver.WeatherServer;
import ui.widget.Constants;

import java.lang.reflect.Field;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class WeatherWidgetTest {
    private HttpServer server;
    private Context context;
    private AppWidgetManager manager;

    @Before
    public void setUp() throws Exception {
        // The widget's weather comes from this local server through the base URL property.
        server = WeatherServer.start(0);
        System.setProperty("wetterserv.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + WeatherServer.PATH);
        // The locator singleton is cleared so every test starts with an empty location repository
        // and an empty widget settings store.
        Field instance = ServiceLocator.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        context = RuntimeEnvironment.getApplication();
        manager = AppWidgetManager.getInstance(context);
    }

    @After
    public void tearDown() {
        System.clearProperty("wetterserv.baseUrl");
        server.stop(0);
    }

    private View update(Class<? extends AppWidgetProvider> provider, UUID locationId, int cells) throws Exception {
        // The shadow manager creates a widget with a fresh id for this provider and the
        // widget_weather layout.
        int id = shadowOf(manager).createWidget(provider, R.layout.widget_weather);
        // blockingGet waits until the settings are stored, because the service reads them as soon
        // as it starts.
        ServiceLocator.getInstance(context).getWeatherAlertStore().save(id, new WidgetSettings(locationId, 80)).blockingGet();
        // The widget is cells columns wide and one row high, and the provider class is passed
        // along in the intent.
        Intent intent = new Intent(context, WeatherWidgetService.class)
                .putExtra(WidgetUpdateService.EXTRA_APP_WIDGET_ID, id)
                .putExtra(WidgetUpdateService.EXTRA_COLUMNS, cells)
                .putExtra(WidgetUpdateService.EXTRA_ROWS, 1)
                .putExtra(WidgetUpdateService.EXTRA_WIDGET_PROVIDER_CLASS, provider);
        WeatherWidgetService service = Robolectric.setupService(WeatherWidgetService.class);
        // onHandleWork runs on its own thread while this thread drains the main looper every 10
        // ms. Work that the service posts to the main thread can therefore run until the worker
        // ends.
        Thread worker = new Thread(() -> service.onHandleWork(intent));
        worker.start();
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last drain runs anything posted just before the worker ended.
        shadowOf(Looper.getMainLooper()).idle();
        // The view returned is the latest one the service pushed to the manager for this widget
        // id.
        return shadowOf(manager).getViewFor(id);
    }

    @Test
    public void widgetsShowTheStoredPlaceWithMoreDaysWhenWider() throws Exception {
        WeatherLocation graz = new WeatherLocation();
        graz.setName("Graz");
        graz.setLat(47.07);
        graz.setLng(15.44);
        ServiceLocator.getInstance(context).getLocationRepository().addLocation(graz);

        Class<?>[] providers = {WeatherWidgetProvider1x1.class, WeatherWidgetProvider2x1.class, WeatherWidgetProvider3x1.class, WeatherWidgetProvider4x1.class};
        // The size rule: 1 cell shows one column, 2 show two, 3 show four and 4 show five.
        int[] columns = {1, 2, 4, 5};
        // Widths 1 to 4 are each paired with the provider of that size.
        for (int cells = 1; cells <= 4; cells++) {
            View view = update((Class<? extends AppWidgetProvider>) providers[cells - 1], graz.getId(), cells);
            assertEquals("Graz", ((TextView) view.findViewById(R.id.tvTitle)).getText().toString());
            // Only widgets two or more cells wide are checked for a maximum temperature, written
            // as a whole number with an optional minus sign and a degree sign, such as -3°.
            if (cells > 1) {
                assertTrue(((TextView) view.findViewById(R.id.tvTemperatureMax)).getText().toString().matches("-?\\d+°"));
            }
            // A 3-cell widget, for example, must hold columns[2] = 4 children in its weather row.
            assertEquals(columns[cells - 1], ((ViewGroup) view.findViewById(R.id.llWeather)).getChildCount());
        }
    }

    @Test
    public void currentLocationWithoutPermissionShowsTheMessage() throws Exception {
        // The current location, and a deleted place, which falls back to the current location.
        for (UUID locationId : new UUID[]{Constants.EMPTY_UUID, UUID.randomUUID()}) {
            View view = update(WeatherWidgetProvider1x1.class, locationId, 1);
            assertEquals(context.getString(R.string.widget_no_location_permission), ((TextView) view.findViewById(R.id.tvTitle)).getText().toString());
        }
    }
}
