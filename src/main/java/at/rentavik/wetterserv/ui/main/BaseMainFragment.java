/*
 * Base for the pages of the main screen. Each page is tied to one stored weather location whose id
 * comes from the host activity through LocationHandler. A swipe waits one second, then either asks
 * the MainViewModel to refresh the current-position location or hands a weather-data task for a
 * fixed location to the AsyncTaskManager. Two listeners, registered in onCreate and removed in
 * onDestroy, turn the refresh spinner on and off as those tasks start and finish. The
 * location-settings result from the view model is passed on to the host.
 */
package at.rentavik.wetterserv.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.weather.CurrentLocationSource;
import app.weather.LocationRepository;
import app.weather.WeatherTaskFactory;
import app.weather.di.ServiceLocator;

import at.solvonex.mobile.csslib.async.AsyncTaskKey;
import at.solvonex.mobile.csslib.async.AsyncTaskListener;
import at.solvonex.mobile.csslib.async.AsyncTaskManager;
import at.solvonex.mobile.csslib.async.AsyncTaskProgress;
import at.solvonex.mobile.csslib.async.AsyncTaskResult;
import at.solvonex.mobile.csslib.async.ManagedAsyncTask;
import at.solvonex.mobile.csslib.location.location.GoogleLocation;
import at.solvonex.mobile.csslib.location.location.settings.component.GoogleLocationSettingsFragmentComponent;
import at.solvonex.mobile.csslib.location.location.settings.component.GoogleLocationSettingsViewModelComponent;
import at.solvonex.mobile.csslib.log.Log;
import at.solvonex.mobile.csslib.mvvm.fragment.ViewModelFragment;
import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.dataobjects.WeatherData;
import at.rentavik.wetterserv.dataobjects.WeatherLocation;
import at.rentavik.wetterserv.dataobjects.async.FetchCurrentLocationResult;

import mainpage.MainViewModel;

import at.solvonex.mobile.csslib.rx.RxDataBinding;

import app.widget.AppWidgetUpdater;

import java.util.UUID;

public abstract class BaseMainFragment extends ViewModelFragment<MainViewModel> implements GoogleLocationSettingsFragmentComponent.ViewProvider {
    private static final String LOG_TAG = BaseMainFragment.class.getSimpleName();

    /**
     * Argument key for the location id, built from EmptyPageFragment's simple name; both
     * subclasses store the id under it through createArguments.
     */
    protected static final String ARG_LOCATION_ID = EmptyPageFragment.class.getSimpleName() + ".ARG_LOCATION_ID";

    /**
     * Key under which currentLocationListener is registered with the task manager.
     */
    static final String FETCH_CURRENT_LOCATION_TASK_KEY = "TASK_KEY_FETCH_CURRENT_LOCATION";

    /**
     * Found in onViewCreated and null before then, which setRefreshIndicator checks for.
     */
    protected SwipeRefreshLayout swipeRefreshLayout;

    /**
     * These services are looked up from the ServiceLocator in onCreate and are null before it;
     * locationHandler is set earlier, in onAttach.
     */
    protected AppWidgetUpdater stringResolver;
    protected LocationRepository locationStore;
    protected CurrentLocationSource currentLocationSource;
    protected GoogleLocation googleLocation;
    protected WeatherTaskFactory fetchTaskFactory;
    protected AsyncTaskManager asyncTaskManager;
    protected LocationHandler locationHandler;

    /**
     * Shows the spinner when any current-location fetch starts, and hides it on finish only for a
     * null result or an error.
     */
    private AsyncTaskListener<FetchCurrentLocationResult> currentLocationListener = new AsyncTaskListener<FetchCurrentLocationResult>() {
        @Override
        public void onStarted(AsyncTaskKey key) {
            Log.d(LOG_TAG, "Started update location for " + key.getIdentificationData());
            setRefreshIndicator(true);
        }

        @Override
        public void onProgressUpdate(AsyncTaskKey key, AsyncTaskProgress<FetchCurrentLocationResult> progress) {
        }

        @Override
        public void onFinished(AsyncTaskKey key, AsyncTaskResult<FetchCurrentLocationResult> result) {
            Log.d(LOG_TAG, "Finished update location for " + key.getIdentificationData());

            // on success the progress is hidden once the weather data update has finished
            if (result == null || result.getError() != null) {
                setRefreshIndicator(false);
            }
        }
    };

    /**
     * Weather tasks for different locations reach this listener, so each callback compares the
     * key's identification data, a UUID, with the location this page shows. Example: with pages
     * for locations A and B, when A's task finishes only A's page hides its spinner, and B's page
     * just logs.
     */
    private AsyncTaskListener<WeatherData> weatherDataListener = new AsyncTaskListener<WeatherData>() {
        @Override
        public void onStarted(AsyncTaskKey key) {
            UUID locationId = (UUID) key.getIdentificationData();

            Log.d(LOG_TAG, "Started weather data update for " + locationId);

            if (locationId.equals(locationHandler.getLocationId())) {
                setRefreshIndicator(true);
            }
        }

        @Override
        public void onProgressUpdate(AsyncTaskKey key, AsyncTaskProgress<WeatherData> progress) {
            Log.d(LOG_TAG, "Received interim weather data to display while new data is retrieved from server for " + key.getIdentificationData());
        }

        @Override
        public void onFinished(AsyncTaskKey key, AsyncTaskResult<WeatherData> result) {
            UUID locationId = (UUID) key.getIdentificationData();

            Log.d(LOG_TAG, "Finished weather data update for " + key.getIdentificationData());

            if (locationId.equals(locationHandler.getLocationId())) {
                setRefreshIndicator(false);
            }
        }
    };

    /**
     * Stores the id as a string under ARG_LOCATION_ID. A null id yields an empty bundle, which
     * subclasses still fill with their own keys.
     */
    public static Bundle createArguments(UUID weatherLocationId) {
        Bundle args = new Bundle();
        if (weatherLocationId != null) {
            args.putString(ARG_LOCATION_ID, weatherLocationId.toString());
        }

        return args;
    }

    /**
     * The settings component gets a method reference, so the view model's
     * locationSettingsComponent is read when the component asks for it, not at construction.
     */
    public BaseMainFragment() {
        addFragmentComponent(new GoogleLocationSettingsFragmentComponent(this::getLocationSettingsComponent, this));
    }

    @Override
    protected boolean shouldRetainViewModel() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host activity must implement LocationHandler; otherwise the cast fails and is
            // rethrown with a message naming the context.
            locationHandler = (LocationHandler) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement LocationHandler");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationStore = ServiceLocator.getInstance(getActivity()).getLocationRepository();
        fetchTaskFactory = ServiceLocator.getInstance(getActivity()).getWeatherTaskFactory();
        asyncTaskManager = ServiceLocator.getInstance(getActivity()).getTaskManager();
        currentLocationSource = ServiceLocator.getInstance(getActivity()).getCurrentLocationSource();
        googleLocation = ServiceLocator.getInstance(getActivity()).getGoogleLocation();
        stringResolver = ServiceLocator.getInstance(getActivity()).getStringResolver();

        // Registered before any view exists and removed in onDestroy; callbacks that arrive
        // without a view only log through setRefreshIndicator.
        asyncTaskManager.registerListener(WeatherTaskFactory.UPDATE_WEATHER_TASK_KEY, weatherDataListener);
        asyncTaskManager.registerListener(FETCH_CURRENT_LOCATION_TASK_KEY, currentLocationListener);
    }

    @Override
    public void onDestroy() {
        asyncTaskManager.unregisterListener(WeatherTaskFactory.UPDATE_WEATHER_TASK_KEY, weatherDataListener);
        asyncTaskManager.unregisterListener(FETCH_CURRENT_LOCATION_TASK_KEY, currentLocationListener);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The subscription is tied to the fragment's lifecycle through addLifecycleSubscription.
        // Each emitted settings value goes to the host, and errors are only logged.
        addLifecycleSubscription(RxDataBinding.from(getViewModel().settingsState)
                .subscribe(this::handleLocationSettingsResult, this::handleLocationSettingsError));

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.global_red);
        // A pull does not refresh at once; scheduleRefresh delays the update by one second.
        swipeRefreshLayout.setOnRefreshListener(this::scheduleRefresh);
    }

    @Override
    protected MainViewModel onCreateViewModel() {
        ServiceLocator serviceLocator = ServiceLocator.getInstance(getContext());
        return new MainViewModel(serviceLocator.getGoogleLocation(), serviceLocator.getLocationSettings());
    }

    /**
     * View.post applies the change on the UI thread as a later message, whichever thread calls
     * this.
     */
    protected void setRefreshIndicator(boolean showProgress) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.post(() -> showRefreshing(showProgress));
        } else {
            Log.d(LOG_TAG, "Swipe refresh layout is null. Ignoring call to show progress: "
                    + showProgress);
        }
    }

    private void showRefreshing(boolean showProgress) {
        Log.d(LOG_TAG, "Showing swipe refresh progress: " + showProgress);
        swipeRefreshLayout.setRefreshing(showProgress);
    }

    private void handleLocationSettingsResult(Boolean enabled) {
        if (enabled) {
            locationHandler.onLocationSettingsEnabled();
        } else {
            locationHandler.onLocationSettingsDisabled();
        }
    }

    private void handleLocationSettingsError(Throwable t) {
        Log.e(this, "Error at processing location settings result", t);
    }

    private GoogleLocationSettingsViewModelComponent getLocationSettingsComponent() {
        return getViewModel().locationSettingsComponent;
    }

    /**
     * Looks up the page's location by the host's id, and a missing location just hides the
     * spinner. The current-position location is refreshed through the view model. Any other
     * location gets a weather-data task from the factory, started under the task's own key.
     */
    private void updateWeatherData() {
        WeatherLocation weatherLocation = locationStore.findById(locationHandler.getLocationId());

        if (weatherLocation == null) {
            setRefreshIndicator(false);
        } else {
            if (weatherLocation.isCurrentLocation()) {
                getViewModel().refresh();
            } else {
                ManagedAsyncTask<Void, WeatherData> updateTask = fetchTaskFactory.createWeatherDataTask(weatherLocation, true);
                asyncTaskManager.startAsyncTask(updateTask.getAsyncTaskKey(), false, updateTask);
            }
        }
    }

    private void scheduleRefresh() {
        // A Handler made without a looper binds to the calling thread, the UI thread for a swipe,
        // so updateWeatherData runs there 1000 ms later.
        new Handler().postDelayed(this::updateWeatherData, 1000);
    }

    /**
     * Contract for the host activity: it supplies the id of the location currently shown and is
     * told the outcome of the location-settings check.
     */
    public interface LocationHandler {
        UUID getLocationId();

        void onLocationSettingsDisabled();

        void onLocationSettingsEnabled();
    }
}
