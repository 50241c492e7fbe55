package at.rentavik.wetterserv.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.weather.di.ServiceLocator;
import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.dataobjects.WeatherData;
import at.rentavik.wetterserv.dataobjects.WeatherLocation;
import at.solvonex.mobile.csslib.async.ManagedAsyncTask;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.weatherserver.WeatherServer;
import ui.weatherday.WeatherDayFragment;
import weathermodel.WeatherDay;

@RunWith(RobolectricTestRunner.class)
public class WeatherDaysFragmentTest {
    public static class Host extends AppCompatActivity implements BaseMainFragment.LocationHandler {
        UUID locationId;

        @Override
        public UUID getLocationId() {
            return locationId;
        }

        @Override
        public void onLocationSettingsDisabled() {
        }

        @Override
        public void onLocationSettingsEnabled() {
        }
    }

    private HttpServer server;

    @Before
    public void startTheStandInServer() throws Exception {
        Field instance = ServiceLocator.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        server = WeatherServer.start(0);
        System.setProperty("wetterserv.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/app_interface/wetterservice2015/");
    }

    @After
    public void stopIt() {
        System.clearProperty("wetterserv.baseUrl");
        server.stop(0);
    }

    @Test
    public void showsATabPerDayAndTheHeaderFollowsTheSelectedDay() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ServiceLocator locator = ServiceLocator.getInstance(host);
        WeatherLocation graz = new WeatherLocation();
        graz.setName("Graz");
        graz.setLat(47.07);
        graz.setLng(15.44);
        graz = locator.getWeatherRepository().addLocation(graz);
        ManagedAsyncTask<Void, WeatherData> task = locator.getLocationRepository().createWeatherDataTask(graz, true);
        task.execute();
        task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        WeatherData data = locator.getWeatherRepository().findById(graz.getId()).getWeatherData();

        host.locationId = graz.getId();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, WeatherDaysFragment.newInstance(graz.getId())).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        int days = data.getForecast().getForecastDays().size();
        TabLayout tabs = host.findViewById(R.id.tlWeatherDays);
        assertEquals(days, tabs.getTabCount());
        RecyclerView rows = host.findViewById(R.id.rvWeatherDayItems);
        assertNotNull(rows.findViewById(R.id.tvHeader));

        String firstTitle = ((TextView) host.findViewById(R.id.tvWeatherHeaderDate)).getText().toString();
        ((ViewPager) host.findViewById(R.id.vpWeatherDays)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(firstTitle, ((TextView) host.findViewById(R.id.tvWeatherHeaderDate)).getText().toString());
    }

    @Test
    public void aDayWithAWarningShowsItsWarningRow() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        String json = "{\"prog\": {\"days\": [{\"vormittag\": {\"validLocal\": \"2026-12-15T06:00:00/2026-12-15T12:00:00\"}}]},"
                + " \"warnung\": [{\"valid\": " + new SimpleDateFormat("yyyy-MM-dd").parse("2026-12-15").getTime()
                + ", \"bezirke\": [{\"warnings\": [{\"id\": \"w1\", \"level\": 3, \"type\": \"Sturm\"}]}]}]}";
        WeatherDay day = WeatherDay.create("Graz", new ObjectMapper().readValue(json, WeatherData.class), 0, host, null);

        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, WeatherDayFragment.newInstance(day)).commitNow();
        RecyclerView rows = host.findViewById(R.id.rvWeatherDayItems);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 5000);

        assertEquals("Sturm ", ((TextView) rows.findViewById(R.id.tvWarningTitle)).getText().toString());
    }
}
