/*
 * Shows the forecast page of one stored place in flPageContainer and a side menu in
 * flNavigationContainer. locationId, day and warningId are the state that decides which page is
 * shown. A change of place, an incoming intent, a task result or a return from the edit screen all
 * end in showPage, which falls back to the first stored place and builds a WeatherDaysFragment or
 * an EmptyPageFragment. Weather tasks run on the shared AsyncTaskManager, and the two listeners
 * registered in onCreate and removed in onDestroy replace the page when a task for the shown place
 * ends. The current location is loaded by its own fetch task instead of updateWeatherData.
 */
package at.rentavik.wetterserv.ui.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.weather.CurrentLocationSource;
import app.weather.LocationRepository;
import app.weather.WeatherTaskFactory;
import app.weather.di.ServiceLocator;

import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.dataobjects.WeatherData;
import at.rentavik.wetterserv.dataobjects.WeatherLocation;
import at.rentavik.wetterserv.dataobjects.async.FetchCurrentLocationResult;
import at.rentavik.wetterserv.ui.main.navigation.NavigationFragment;
import at.solvonex.mobile.csslib.async.AsyncTaskKey;
import at.solvonex.mobile.csslib.async.AsyncTaskListener;
import at.solvonex.mobile.csslib.async.AsyncTaskManager;
import at.solvonex.mobile.csslib.async.AsyncTaskProgress;
import at.solvonex.mobile.csslib.async.AsyncTaskResult;
import at.solvonex.mobile.csslib.async.ManagedAsyncTask;

import java.util.Date;
import java.util.UUID;

import ui.base.BaseLocationActivity;
import ui.base.LocationRequestState;
import weather.task.FetchCurrentLocationTask;

/**
 * The main screen: the forecast page of one stored place, and the side menu with the places and links.
 * Widget taps and push messages reach it with the place, and a day or a warning, as extras.
 */
public class MainActivity extends BaseLocationActivity implements BaseMainFragment.LocationHandler,
        NavigationFragment.NavigationFragmentListener {
    /**
     * Public key; showIntent casts this extra to Date, so a sender must put a Date under it.
     */
    public static final String WEATHER_DAY_EXTRA_TIMESTAMP_ID = "WEATHER_DAY_EXTRA_TIMESTAMP_ID";
    private static final String WEATHER_LOCATION_EXTRA_ID = "WEATHER_LOCATION_EXTRA_ID";
    private static final String WEATHER_WARNING_EXTRA_ID = "WEATHER_WARNING_EXTRA_ID";
    /**
     * Request code for the edit screen; onActivityResult handles only this code itself.
     */
    private static final int REQUEST_CODE_EDIT_LOCATIONS = 10;

    private LocationRepository locationStore;
    private WeatherTaskFactory taskFactory;
    private CurrentLocationSource currentLocationSource;
    private AsyncTaskManager taskManager;
    private DrawerLayout drawerLayout;
    /**
     * The shown place. It is null while no place is stored, and it is the only state saved across
     * recreation.
     */
    private UUID locationId;
    /**
     * The day a widget tap asked for or the replaced page of the same place showed, kept for the
     * pages that replace this one. A pushed warning is shown once, since its page opens the
     * warning's details.
     */
    private Date day;
    /**
     * Set from an intent and cleared as soon as a page has been built for it.
     */
    private String warningId;

    /**
     * Kept in a field because the task manager holds its listeners weakly.
     */
    private final AsyncTaskListener<WeatherData> weatherDataListener = new AsyncTaskListener<WeatherData>() {
        @Override
        public void onStarted(AsyncTaskKey key) {
        }

        @Override
        public void onProgressUpdate(AsyncTaskKey key, AsyncTaskProgress<WeatherData> progress) {
        }

        @Override
        public void onFinished(AsyncTaskKey key, AsyncTaskResult<WeatherData> result) {
            // The pages build their rows once, so new data is shown by a new page.
            if (key.getIdentificationData().equals(locationId)) {
                // Only a task for the shown place refreshes the page, so a result for a place the
                // user has left is ignored. A null result or an error shows the failed state.
                refreshPage(result == null || result.getError() != null);
            }
        }
    };

    /**
     * A fetch that ends without a position starts no weather task, so its failure is shown here.
     */
    private final AsyncTaskListener<FetchCurrentLocationResult> currentLocationListener = new AsyncTaskListener<FetchCurrentLocationResult>() {
        @Override
        public void onStarted(AsyncTaskKey key) {
        }

        @Override
        public void onProgressUpdate(AsyncTaskKey key, AsyncTaskProgress<FetchCurrentLocationResult> progress) {
        }

        @Override
        public void onFinished(AsyncTaskKey key, AsyncTaskResult<FetchCurrentLocationResult> result) {
            // A null result, an error or a result with no position all count as failure;
            // onLocationSettingsDisabled then changes the page only if the current location is
            // shown.
            if (result == null || result.getError() != null || result.getData().isNoLocationFound()) {
                onLocationSettingsDisabled();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The listeners are registered before this method starts any fetch, so those tasks'
        // results reach them.
        ServiceLocator serviceLocator = ServiceLocator.getInstance(this);
        locationStore = serviceLocator.getLocationRepository();
        taskFactory = serviceLocator.getWeatherTaskFactory();
        currentLocationSource = serviceLocator.getCurrentLocationSource();
        taskManager = serviceLocator.getTaskManager();
        taskManager.registerListener(WeatherTaskFactory.UPDATE_WEATHER_TASK_KEY, weatherDataListener);
        taskManager.registerListener(BaseMainFragment.FETCH_CURRENT_LOCATION_TASK_KEY, currentLocationListener);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawerLayout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flNavigationContainer, new NavigationFragment())
                    .commit();
            // A location list that did not reach the back end is sent again.
            serviceLocator.getNotificationTasks().syncNotifications();
            // The fetch creates the current-location entry first, so that it can be shown.
            startCurrentLocationFetch();
            // Reads the place, warning and day from the launching intent and shows the matching
            // page.
            showIntent(getIntent());
        } else {
            // The fragment manager restores the page; only the shown id is read back.
            String savedId = savedInstanceState.getString(WEATHER_LOCATION_EXTRA_ID);
            // The saved id is read back without calling showPage, so the restored fragment stays
            // as it was; a missing id leaves locationId null.
            locationId = savedId != null ? UUID.fromString(savedId) : null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest intent.
        setIntent(intent);
        showIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the shown place's weather is reloaded each time;
        // a current location is skipped.
        updateWeatherData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the id is saved; day and warningId are lost on recreation.
        if (locationId != null) {
            outState.putString(WEATHER_LOCATION_EXTRA_ID, locationId.toString());
        }
    }

    @Override
    public void onDestroy() {
        // Removes both listeners under the same keys they were registered with in onCreate.
        taskManager.unregisterListener(WeatherTaskFactory.UPDATE_WEATHER_TASK_KEY, weatherDataListener);
        taskManager.unregisterListener(BaseMainFragment.FETCH_CURRENT_LOCATION_TASK_KEY, currentLocationListener);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super passes the location-settings resolution on to the page that started it.
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are left to super.
        if (requestCode == REQUEST_CODE_EDIT_LOCATIONS) {
            // A returned id becomes the shown place and drops the old day; without an id the
            // current place is kept.
            if (resultCode == RESULT_OK && data != null && data.getStringExtra(WEATHER_LOCATION_EXTRA_ID) != null) {
                locationId = UUID.fromString(data.getStringExtra(WEATHER_LOCATION_EXTRA_ID));
                day = null;
            }
            // The shown place may have been deleted meanwhile.
            showPage(false);
            // A current location switched on in the edit screen is fetched at once.
            WeatherLocation location = locationId != null ? locationStore.findById(locationId) : null;
            // Only a current-location entry without a forecast is fetched; a place that already
            // has one is not reloaded here.
            if (location != null && location.isCurrentLocation() && !location.hasForecast()) {
                startCurrentLocationFetch();
            }
        }
    }

    @Override
    protected void onLocationUpdated(WeatherLocation weatherLocation) {
        // The alert switch changes nothing on this screen.
    }

    @Override
    public UUID getLocationId() {
        // Null while no place is stored.
        return locationId;
    }

    @Override
    public void onLocationSettingsEnabled() {
        // The fetch task is null while the current location is switched off, so then nothing
        // starts.
        startCurrentLocationFetch();
    }

    @Override
    public void onLocationSettingsDisabled() {
        WeatherLocation location = locationId != null ? locationStore.findById(locationId) : null;
        // Only the current-location page shows the failure; any other place is left unchanged.
        if (location != null && location.isCurrentLocation()) {
            refreshPage(true);
        }
    }

    @Override
    public void onLocationSelected(UUID selectedLocationId) {
        // Picking a place drops the old day, shows its page at once and starts its weather task,
        // whose result replaces that page again.
        locationId = selectedLocationId;
        day = null;
        showPage(false);
        updateWeatherData();
        drawerLayout.closeDrawers();
    }

    @Override
    public void onActionPerformed() {
        drawerLayout.closeDrawers();
    }

    private void showIntent(Intent intent) {
        // An intent without a place id keeps the shown place, but warning and day are always
        // replaced, so missing extras clear them.
        String extraId = intent.getStringExtra(WEATHER_LOCATION_EXTRA_ID);
        if (extraId != null) {
            locationId = UUID.fromString(extraId);
        }
        warningId = intent.getStringExtra(WEATHER_WARNING_EXTRA_ID);
        // The cast fails if the extra is present but is not a Date.
        day = (Date) intent.getSerializableExtra(WEATHER_DAY_EXTRA_TIMESTAMP_ID);
        showPage(false);
    }

    /**
     * Sets the shown id first (an unknown one falls back to the first place), then replaces the page.
     */
    private void showPage(boolean failed) {
        WeatherLocation location = locationId != null ? locationStore.findById(locationId) : null;
        if (location == null) {
            // An unknown or null id falls back to the first stored place, or to null if none is
            // stored.
            location = locationStore.getFirstLocation();
            locationId = location != null ? location.getId() : null;
        }

        Fragment page;
        if (location == null) {
            // With no place stored, the empty page gets no id, the NoLocations state and false.
            page = EmptyPageFragment.newInstance(null, LocationRequestState.NoLocations, false);
        } else if (location.hasForecast()) {
            // A warning takes precedence over a day, and a day over the default page.
            if (warningId != null) {
                page = WeatherDaysFragment.newInstanceForWarning(locationId, warningId);
                // Cleared here so that refreshPage and later calls build a day page instead of
                // opening the warning again.
                warningId = null;
            } else if (day != null) {
                page = WeatherDaysFragment.newInstanceForDate(locationId, day);
            } else {
                page = WeatherDaysFragment.newInstance(locationId);
            }
        } else if (location.isCurrentLocation()) {
            // For a place without a forecast, failed picks the failed state and passes false;
            // otherwise it picks the requested state and passes true.
            page = EmptyPageFragment.newInstance(locationId, failed
                    ? LocationRequestState.CurrentLocationFailed : LocationRequestState.CurrentLocationRequested, !failed);
        } else {
            page = EmptyPageFragment.newInstance(locationId, failed
                    ? LocationRequestState.LocationRequestedFailed : LocationRequestState.LocationRequested, !failed);
        }

        // The current location's entry is named "Aktueller Standort" until a fetch names its place
        // in its toolbar form ("… (aktueller Standort)").
        if (location == null) {
            // No place is stored, so the app name is used as the title.
            setTitle(R.string.app_name);
        } else {
            setTitle(location.getName());
        }
        // commitAllowingStateLoss lets a task that finishes after the state was saved still swap
        // the page, at the risk that this change is lost on recreation.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flPageContainer, page)
                .commitAllowingStateLoss();
    }

    /**
     * Replaces the page with a new one of the same place, which opens on the day the old one showed.
     */
    private void refreshPage(boolean failed) {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.flPageContainer);
        if (shown instanceof WeatherDaysFragment) {
            // Keeps the shown date so the new page opens on the same day; with any other page in
            // the container, the stored day is left as it is.
            day = ((WeatherDaysFragment) shown).getShownDate();
        }
        showPage(failed);
    }

    private void updateWeatherData() {
        WeatherLocation location = locationId != null ? locationStore.findById(locationId) : null;
        // The current location is loaded by its fetch task, which starts the weather task itself.
        if (location != null && !location.isCurrentLocation()) {
            ManagedAsyncTask<Void, WeatherData> task = taskFactory.createWeatherDataTask(location, false);
            // If the user switches place before this task ends, the listener's id check ignores
            // its result.
            taskManager.startAsyncTask(task.getAsyncTaskKey(), false, task);
        }
    }

    private void startCurrentLocationFetch() {
        // null while the current location is switched off
        FetchCurrentLocationTask task = currentLocationSource.fetchCurrentLocationTask(true, false);
        // Nothing starts when the source returns no task.
        if (task != null) {
            taskManager.startAsyncTask(task.getAsyncTaskKey(), false, task);
        }
    }
}
