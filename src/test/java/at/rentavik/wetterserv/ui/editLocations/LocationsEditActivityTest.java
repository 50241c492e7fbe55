/*
 * Drives the locations-editing screen under Robolectric through its search suggestions,
 * Play-services error resolution, reordering and deleting saved places, switching weather alerts
 * on against a local WeatherServer, and the current-location checkbox. Before each test the
 * ServiceLocator's static instance is cleared, so every test gets a new locator and
 * LocationRepository for its application. Tests store places with add, start the screen with open,
 * and wait on asynchronous results with waitFor, which keeps idling the main looper so posted
 * callbacks run. storedOrder reads the saved order back through a locator built by
 * ServiceLocator.create instead of the shared instance.
 */
package at.rentavik.wetterserv.ui.editLocations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.weather.LocationRepository;
import app.weather.di.ServiceLocator;
import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.dataobjects.WeatherData;
import at.rentavik.wetterserv.dataobjects.WeatherLocation;
import at.rentavik.wetterserv.ui.editLocations.list.EditLocationsAdapter;
import at.rentavik.wetterserv.ui.editLocations.list.EditLocationsPresenter;
import at.solvonex.mobile.csslib.helper.DefaultObjectMapper;
import at.solvonex.mobile.csslib.location.ui.GooglePlayErrorResolver;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import model.AlertState;
import standin.weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class LocationsEditActivityTest {
    private Context context;
    private LocationRepository repository;

    @Before
    public void freshLocator() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The instance field is nulled by reflection so getInstance builds a new locator for this
        // test's application instead of reusing one left over from an earlier test.
        Field instance = ServiceLocator.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        repository = ServiceLocator.getInstance(context).getLocationRepository();
    }

    /**
     * Polls up to 400 times with 25 ms sleeps, about 10 seconds in all, idling the main looper
     * after each sleep; the final assertTrue checks the condition once more and fails the test if
     * it never became true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            // The Robolectric main looper is paused, so without this idle any callback posted from
            // a background thread would never run and the condition could never turn true.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static LocationsEditActivity open() {
        // setup() takes the activity through create, start, resume and visible; the idle that
        // follows runs work posted during those steps, such as filling the list.
        LocationsEditActivity activity = Robolectric.buildActivity(LocationsEditActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Stores a place named name; when weatherJson is not null it is parsed with the shared mapper
     * into WeatherData and attached before saving. The location returned by addLocation is
     * returned, so callers can look it up by id later.
     */
    private WeatherLocation add(String name, String weatherJson) throws Exception {
        WeatherLocation location = new WeatherLocation();
        location.setName(name);
        if (weatherJson != null) {
            location.setWeatherData(DefaultObjectMapper.getInstance().readValue(weatherJson, WeatherData.class));
        }
        return repository.addLocation(location);
    }

    private static View row(LocationsEditActivity activity, int position, int viewId) {
        RecyclerView list = activity.findViewById(R.id.rvLocations);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this only
        // reaches rows that are currently bound on screen.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    private List<String> storedOrder() {
        // The saved locations are copied, sorted by WeatherLocation's natural order and reduced to
        // names, so the list shows the stored order; after the drag test's moves it reads Graz,
        // Linz, Wien.
        List<WeatherLocation> stored = new ArrayList<>(ServiceLocator.create(context).getLocationRepository().getSavedLocations());
        Collections.sort(stored);
        List<String> names = new ArrayList<>();
        for (WeatherLocation location : stored) {
            names.add(location.getName());
        }
        return names;
    }

    @Test
    public void searchListsSuggestionsFromTwoLettersAndAddsTheChosenPlace() throws Exception {
        LocationsEditActivity activity = open();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.menuAdd).getActionView();

        // One letter gives no suggestions adapter at all; the check comes after an idle so any
        // posted work has already run.
        searchView.setQuery("G", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(searchView.getSuggestionsAdapter());

        // Two letters start the lookup, and the adapter is set asynchronously, hence the wait.
        searchView.setQuery("Gr", false);
        waitFor(() -> searchView.getSuggestionsAdapter() != null);
        CursorAdapter suggestions = searchView.getSuggestionsAdapter();
        assertEquals(2, suggestions.getCount()); // Graz and the Google footer
        // Clicking the first row adds that place and finishes the screen; the stored
        // weatherLocations.json in the files directory must then hold its name and both
        // coordinates, and the result code must be RESULT_OK.
        suggestions.getView(0, null, searchView).performClick();
        waitFor(activity::isFinishing);

        String json = new String(Files.readAllBytes(new File(context.getFilesDir(), "weatherLocations.json").toPath()), StandardCharsets.UTF_8);
        assertTrue(json, json.contains("Graz") && json.contains("47.0707") && json.contains("15.4395"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // The list counts the rows of the cursor it holds now.
        suggestions.changeCursor(null);
        assertEquals(0, suggestions.getCount());
    }

    @Test
    public void eachPlayServicesErrorAfterAResolutionStartsItsOwn() {
        LocationsEditActivity activity = open();
        GooglePlayErrorResolver resolver = new GooglePlayErrorResolver(activity, null);
        // For request codes 1 and 2 in turn, a resolvable error carrying its own PendingIntent is
        // passed to the same resolver; each time the last intent-sender request must be that
        // error's, so a resolution already started does not hold back the next one. The distinct
        // request codes keep the two PendingIntents apart.
        for (int code = 1; code <= 2; code++) {
            PendingIntent resolution = PendingIntent.getActivity(activity, code, new Intent(), PendingIntent.FLAG_IMMUTABLE);
            resolver.handleError(new ResolvableApiException(new Status(6, null, resolution)));
            assertEquals(resolution.getIntentSender(), shadowOf(activity).getLastIntentSenderRequest().intentSender);
        }
    }

    @Test
    public void dragStoresTheNewOrderAndDeleteRemovesTheSelectedPlaces() throws Exception {
        // Three places are stored in the order Wien, Graz, Linz.
        add("Wien", null);
        add("Graz", null);
        add("Linz", null);
        LocationsEditActivity activity = open();
        EditLocationsAdapter adapter = (EditLocationsAdapter) ((RecyclerView) activity.findViewById(R.id.rvLocations)).getAdapter();

        // What ItemTouchCallback reports while Wien is dragged to the end
        adapter.onItemMoved(0, 1);
        // Two one-step moves carry Wien from position 0 to 2; onDragFinished then saves the order,
        // which lands asynchronously, so storedOrder is polled.
        adapter.onItemMoved(1, 2);
        adapter.onDragFinished();
        waitFor(() -> storedOrder().equals(Arrays.asList("Graz", "Linz", "Wien")));

        // After the move rows 0 and 2 are Graz and Wien; their delete boxes are ticked, and the
        // presenter, read by reflection, gets the delete menu item with a null action mode as if
        // it had been tapped.
        row(activity, 0, R.id.cbDeleteAction).performClick();
        row(activity, 2, R.id.cbDeleteAction).performClick();
        Field presenter = LocationsEditActivity.class.getDeclaredField("listPresenter");
        presenter.setAccessible(true);
        ((EditLocationsPresenter) presenter.get(activity)).onActionItemClicked(null, new RoboMenuItem(R.id.menuActionDelete));

        // Only Linz remains, both stored and in the adapter, and no remaining item model returns
        // true from isEnabled.
        assertEquals(Arrays.asList("Linz"), storedOrder());
        assertEquals(1, adapter.getItemCount());
        assertTrue(adapter.getItems().stream().noneMatch(model -> model.isEnabled()));
    }

    @Test
    public void switchingAlertsOnSendsTheListToTheServer() throws Exception {
        // start(0) binds a free port and wetterserv.baseUrl points the app at it; the finally
        // block clears the property and stops the server so later tests are unaffected.
        HttpServer server = WeatherServer.start(0);
        System.setProperty("wetterserv.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + WeatherServer.PATH);
        try {
            // The notification permission and a push token are set before any screen opens.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
            ServiceLocator.getInstance(context).getCurrentLocationSettings().savePushToken("token");
            add("Wien", null);
            // Wien has no weather data while Graz gets JSON with a type, id and coordinates; as
            // asserted, Wien's row starts notAvailable and Graz's starts disabled.
            WeatherLocation graz = add("Graz", "{\"type\":\"gemeinde\",\"id\":60101,\"lat\":\"47.07\",\"lon\":\"15.44\"}");
            LocationsEditActivity activity = open();
            EditLocationsAdapter adapter = (EditLocationsAdapter) ((RecyclerView) activity.findViewById(R.id.rvLocations)).getAdapter();
            assertEquals(AlertState.notAvailable, adapter.getItems().get(0).getAvailability());
            assertEquals(AlertState.disabled, adapter.getItems().get(1).getAvailability());

            // Tapping Graz's alert-off icon puts the row into loading at once, then enabled once
            // the server has answered, and the stored Graz must then have notifications enabled.
            row(activity, 1, R.id.ivAlertWeatherOff).performClick();
            assertEquals(AlertState.loading, adapter.getItems().get(1).getAvailability());
            waitFor(() -> adapter.getItems().get(1).getAvailability() == AlertState.enabled);
            assertTrue(repository.findById(graz.getId()).isNotificationEnabled());
        } finally {
            System.clearProperty("wetterserv.baseUrl");
            server.stop(0);
        }
    }

    @Test
    public void tickingTheCurrentLocationBoxCreatesItsEntry() {
        // The start screen has made the current-location source before this screen opens.
        ServiceLocator.getInstance(context).getCurrentLocationSource();
        LocationsEditActivity activity = open();

        // A click on the checkbox must create the current-location entry in the repository.
        activity.findViewById(R.id.cbCurrentLocationEnabled).performClick();

        assertNotNull(repository.getCurrentLocation());
    }
}
