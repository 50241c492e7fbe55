/*
 * Tests the day-by-day weather screen: a tab per forecast day with a header that follows the
 * selected page, a warning id that opens its details only once, the animation dialog across a
 * view's detach and attach, and the warning row of one day. Host is a bare activity that hands
 * fragments the location id the test stores in it. Before each test the ServiceLocator instance is
 * cleared and a WeatherServer is started on a free port, with wetterserv.baseUrl pointing at it;
 * after each test both are undone. Weather comes either from the server through the weather task
 * or directly from dayWithAWarning.
 */
package at.rentavik.wetterserv.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.Parcel;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.weather.WeatherTaskFactory;
import app.weather.di.ServiceLocator;
import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.dataobjects.WeatherData;
import at.rentavik.wetterserv.dataobjects.WeatherLocation;
import at.rentavik.wetterserv.dataobjects.service.animation.AnimationData;
import at.rentavik.wetterserv.ui.main.weatherheader.viewmodel.WeatherHeader;
import at.rentavik.wetterserv.ui.warning.weather.WarningDetailsActivity;
import at.solvonex.mobile.csslib.async.AsyncTaskKey;
import at.solvonex.mobile.csslib.async.AsyncTaskResult;
import at.solvonex.mobile.csslib.async.ManagedAsyncTask;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.weatherserver.WeatherServer;
import ui.weatherday.WeatherDayFragment;
import weather.WeatherAnimationType;
import weathermodel.WeatherDay;

@RunWith(RobolectricTestRunner.class)
public class WeatherDaysFragmentTest {
    /**
     * getLocationId returns whatever the test put into locationId; the two settings callbacks do
     * nothing.
     */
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
        // Clearing the static instance makes getInstance build a new locator for this test's
        // activity.
        Field instance = ServiceLocator.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        server = WeatherServer.start(0);
        // Port 0 lets the system choose a free port, which is then read back into the base URL.
        System.setProperty("wetterserv.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/app_interface/wetterservice2015/");
    }

    @After
    public void stopIt() {
        System.clearProperty("wetterserv.baseUrl");
        server.stop(0);
    }

    /**
     * Stores Graz with fixed coordinates through the locator's repository and returns the saved
     * location, whose id the fragments are given.
     */
    private static WeatherLocation addGraz(ServiceLocator locator) {
        WeatherLocation graz = new WeatherLocation();
        graz.setName("Graz");
        graz.setLat(47.07);
        graz.setLng(15.44);
        return locator.getLocationRepository().addLocation(graz);
    }

    @Test
    public void showsATabPerDayAndTheHeaderFollowsTheSelectedDay() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ServiceLocator locator = ServiceLocator.getInstance(host);
        WeatherLocation graz = addGraz(locator);
        // The weather task is run directly and awaited for at most 10 seconds; the idle then runs
        // what it posted to the main looper, after which the repository's Graz holds the fetched
        // data.
        ManagedAsyncTask<Void, WeatherData> task = locator.getWeatherTaskFactory().createWeatherDataTask(graz, true);
        task.execute();
        task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        WeatherData data = locator.getLocationRepository().findById(graz.getId()).getWeatherData();

        // The host gets Graz's id before the fragment is added, and commitNow adds it
        // synchronously.
        host.locationId = graz.getId();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, WeatherDaysFragment.newInstance(graz.getId())).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // The tab count must equal the number of forecast days in the stored data, and the first
        // row list must contain a header view.
        int days = data.getForecast().getForecastDays().size();
        TabLayout tabs = host.findViewById(R.id.tlWeatherDays);
        assertEquals(days, tabs.getTabCount());
        RecyclerView rows = host.findViewById(R.id.rvWeatherDayItems);
        assertNotNull(rows.findViewById(R.id.tvHeader));

        // The header date is read, the pager moved to page 1 without animation, and after idling
        // the date must be different.
        String firstTitle = ((TextView) host.findViewById(R.id.tvWeatherHeaderDate)).getText().toString();
        ((ViewPager) host.findViewById(R.id.vpWeatherDays)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(firstTitle, ((TextView) host.findViewById(R.id.tvWeatherHeaderDate)).getText().toString());

        // The first day's header comes from the station, and says so after a parcel, as in saved state.
        WeatherHeader header = WeatherHeader.fromWeatherDay(data, graz, 0, locator.getCalendarProvider(), host);
        assertTrue(header.isFromStation());
        // The header is written to a Parcel and read back through CREATOR; setDataPosition(0) is
        // needed because writing leaves the read position at the end.
        Parcel parcel = Parcel.obtain();
        header.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertTrue(WeatherHeader.CREATOR.createFromParcel(parcel).isFromStation());
    }

    /**
     * Builds WeatherData with one forecast day and one warning block whose valid value is that
     * same day's start in the default time zone as epoch milliseconds, holding warning w1 of level
     * 3 and type Sturm. A plain ObjectMapper parses it here.
     */
    private static WeatherData dayWithAWarning() throws Exception {
        String json = "{\"prog\": {\"days\": [{\"vormittag\": {\"validLocal\": \"2026-12-15T06:00:00/2026-12-15T12:00:00\"}}]},"
                + " \"warnung\": [{\"valid\": " + new SimpleDateFormat("yyyy-MM-dd").parse("2026-12-15").getTime()
                + ", \"bezirke\": [{\"warnings\": [{\"id\": \"w1\", \"level\": 3, \"type\": \"Sturm\"}]}]}]}";
        return new ObjectMapper().readValue(json, WeatherData.class);
    }

    @Test
    public void aWarningOpensItsDetailsOnceAndTheAnimationDialogFollowsTheView() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ServiceLocator locator = ServiceLocator.getInstance(host);
        WeatherLocation graz = addGraz(locator);
        // The data is set directly, without the server; opening the screen for warning w1 must
        // start WarningDetailsActivity at once.
        locator.getLocationRepository().updateWeatherData(graz.getId(), dayWithAWarning());
        host.locationId = graz.getId();
        WeatherDaysFragment fragment = WeatherDaysFragment.newInstanceForWarning(graz.getId(), "w1");
        FragmentManager fragments = host.getSupportFragmentManager();
        fragments.beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WarningDetailsActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // Starts an animation task under the animation key and CLOUD type that blocks in the
        // background until release counts down or 5 seconds pass, so it is still running while the
        // dialog is checked.
        CountDownLatch release = new CountDownLatch(1);
        locator.getTaskManager().startAsyncTask(new AsyncTaskKey(WeatherTaskFactory.ANIMATION_TASK_KEY, WeatherAnimationType.CLOUD), false,
                new ManagedAsyncTask<Void, AnimationData>() {
                    @Override
                    protected AsyncTaskResult<AnimationData> doInBackground(Void... params) {
                        try {
                            release.await(5, TimeUnit.SECONDS);
                        } catch (InterruptedException e) {
                            // Restores the interrupted status that catching InterruptedException
                            // clears.
                            Thread.currentThread().interrupt();
                        }
                        return new AsyncTaskResult<>();
                    }
                });
        // The latest dialog shown must be open while the task runs.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The view goes and comes back without onCreate: its dialog is closed with it, the new
        // view shows the running animation's dialog again, and the warning is not opened again.
        fragments.beginTransaction().detach(fragment).commitNow();
        assertFalse(dialog.isShowing());
        fragments.beginTransaction().attach(fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(host).getNextStartedActivity());
        assertTrue(dialog.isShowing());

        // Releasing the latch lets the task finish; the loop sleeps 20 ms and idles up to 100
        // times, about 2 seconds, until the dialog closes.
        release.countDown();
        for (int i = 0; i < 100 && dialog.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aDayWithAWarningShowsItsWarningRow() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // A single day is built from the warning data at index 0 and shown in its own fragment;
        // measuring and laying out the list by hand at 1000 by 5000 binds its rows without a
        // window.
        WeatherDay day = WeatherDay.create("Graz", dayWithAWarning(), 0, host, null);

        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, WeatherDayFragment.newInstance(day)).commitNow();
        RecyclerView rows = host.findViewById(R.id.rvWeatherDayItems);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 5000);

        // The warning row's title is expected to be the type followed by one space.
        assertEquals("Sturm ", ((TextView) rows.findViewById(R.id.tvWarningTitle)).getText().toString());
    }
}
