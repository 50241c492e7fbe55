/*
 * Runs the main screen under Robolectric against a local HTTP weather server and drives the device
 * position through the shadow LocationManager. Each test first clears the ServiceLocator
 * singleton, so the services built inside the test start from an empty state. The tests cover
 * three cases. A fetch with no position times out and then succeeds on a pull to refresh.
 * Switching the current location on in the edit screen makes the main screen follow the position
 * while it stays on the chosen day. A location settings check is answered only by its own
 * request's result.
 */
package app.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.weather.di.ServiceLocator;
import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.dataobjects.WeatherLocation;
import at.rentavik.wetterserv.ui.editLocations.LocationsEditActivity;
import at.rentavik.wetterserv.ui.main.MainActivity;
import at.solvonex.mobile.csslib.location.location.settings.component.GoogleLocationSettingsFragmentComponent;
import at.solvonex.mobile.csslib.location.location.settings.component.GoogleLocationSettingsViewModelComponent;
import ui.launcher.LocationsEditLauncher;
import weather.task.FetchCurrentLocationTask;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.weatherserver.WeatherServer;

/**
 * Every test reads the weather through the system property set before it and shares one
 * Application from the Robolectric runtime.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrentLocationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void startTheStandInServer() throws Exception {
        // ServiceLocator keeps its instance in a static field, so without this reset each test
        // would reuse the services, repository and settings left by the one before.
        Field instance = ServiceLocator.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Port 0 lets the system pick a free port, and the URL below is built from the port the
        // server actually got.
        server = WeatherServer.start(0);
        System.setProperty("wetterserv.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + WeatherServer.PATH);
    }

    @After
    public void stopIt() {
        // The first test replaces the computation scheduler, and without this reset later tests
        // would run on its hand-driven clock.
        RxJavaPlugins.reset();
        System.clearProperty("wetterserv.baseUrl");
        server.stop(0);
    }

    /**
     * Sends one GPS fix through the shadow LocationManager, so code that listens for positions
     * receives it as if the device had moved.
     */
    private void moveTo(double lat, double lng) {
        Location position = new Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(lat);
        position.setLongitude(lng);
        position.setAccuracy(10);
        position.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(position);
    }

    /**
     * Polls for up to 200 rounds of 50 ms, about 10 s, draining the main looper each time, until
     * the activity title starts with the place name. It then returns the repository's current
     * location, so the caller can check the weather stored for that position.
     */
    private WeatherLocation waitFor(MainActivity main, String name) throws Exception {
        for (int i = 0; i < 200 && !main.getTitle().toString().startsWith(name); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(main.getTitle().toString(), main.getTitle().toString().startsWith(name));
        return ServiceLocator.getInstance(app).getLocationRepository().getCurrentLocation();
    }

    @Test
    public void aFetchWithoutAPositionShowsItsFailureAndAPullTriesAgain() throws Exception {
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ServiceLocator locator = ServiceLocator.getInstance(app);
        // The current location source is built before the setting is switched on, in the same
        // order as the locator test, where switching on then creates the current location entry.
        locator.getCurrentLocationSource();
        locator.getCurrentLocationSettings().setEnabled(true);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With the TestScheduler handed out as the computation scheduler, the fetch's time-out
        // runs only when the test moves this clock forward.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);

        // No position comes, so the fetch ends with its time-out.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String failed = app.getString(R.string.empty_page_text_currrent_location_failed);
        // Each round moves the virtual clock 30 s and drains the main looper. At most 100 rounds
        // give 50 virtual minutes for the empty page to show the failure text.
        for (int i = 0; i < 100 && !failed.equals(((TextView) main.findViewById(R.id.tvEmptyPageContent)).getText().toString()); i++) {
            clock.advanceTimeBy(30, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(failed, ((TextView) main.findViewById(R.id.tvEmptyPageContent)).getText().toString());
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeRefreshLayout);
        // After the failed fetch the refresh spinner must have stopped, otherwise a pull would not
        // start a new fetch.
        assertFalse(swipe.isRefreshing());

        moveTo(47.0707, 15.4395);
        // SwipeRefreshLayout keeps its listener in a private field, and calling onRefresh on it
        // directly acts like a finished pull gesture.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(swipe)).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Graz", waitFor(main, "Graz").getWeatherData().getName());
    }

    @Test
    public void switchedOnInTheEditScreenTheMainScreenShowsThePositionAndFollowsItOnTheShownDay() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ServiceLocator locator = ServiceLocator.getInstance(app);
        locator.getCurrentLocationSource();
        moveTo(47.0707, 15.4395);

        // The edit screen's box switches the current location on and returns its entry.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The launcher starts the edit screen from the main activity, and the shadow records that
        // start intent so it can be replayed below.
        new LocationsEditLauncher(false).launch(main);
        Intent edit = shadowOf(main).getNextStartedActivity();
        LocationsEditActivity editor = Robolectric.buildActivity(LocationsEditActivity.class, edit).setup().get();
        editor.findViewById(R.id.cbCurrentLocationEnabled).performClick();
        // Hands the editor's result code and intent back to the main activity, as if the edit
        // screen had closed after the box was ticked.
        shadowOf(main).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("Graz", waitFor(main, "Graz").getWeatherData().getName());
        assertNotNull(main.findViewById(R.id.tlWeatherDays));

        // The page of the moved position opens on the day that the replaced page showed.
        ((ViewPager) main.findViewById(R.id.vpWeatherDays)).setCurrentItem(2, false);
        moveTo(48.3069, 14.2858);
        // Starts a new current location fetch through the task manager under the task's own key,
        // the same way the app starts one, after the position has moved.
        FetchCurrentLocationTask task = locator.getCurrentLocationSource().fetchCurrentLocationTask(true, false);
        locator.getTaskManager().startAsyncTask(task.getAsyncTaskKey(), false, task);
        assertEquals("Linz", waitFor(main, "Linz").getWeatherData().getName());
        shadowOf(Looper.getMainLooper()).idle();
        // The page built for the new position must open on index 2, the day the replaced page was
        // showing.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vpWeatherDays)).getCurrentItem());
        // The moved position replaces the current location entry instead of adding a second one.
        assertEquals(1, locator.getLocationRepository().getAllLocations().size());
    }

    @Test
    public void onlyTheResolutionsOwnResultAnswersTheSettingsCheck() {
        // Every settings request fails with a ResolvableApiException, so the check can only finish
        // through the result of a resolution.
        GoogleLocationSettingsViewModelComponent settings = new GoogleLocationSettingsViewModelComponent(
                request -> Single.error(new ResolvableApiException(new Status(6, null, null))));
        GoogleLocationSettingsFragmentComponent component = new GoogleLocationSettingsFragmentComponent(() -> settings, null);

        // Another request's result comes first; the check still waits for its own.
        component.onActivityResult(99, Activity.RESULT_OK, null);
        // test() subscribes, and from here the check waits for a result.
        TestObserver<Boolean> check = settings.checkLocationSettings(null).test();
        check.assertNotComplete();
        // A cancelled result with request code 1 completes the check with false and no error.
        component.onActivityResult(1, Activity.RESULT_CANCELED, null);
        check.assertValue(false);
    }
}
