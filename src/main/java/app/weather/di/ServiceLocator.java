/*
 * Builds the app's services on demand and shares one instance of each per locator. Each service
 * sits in a Lazy whose creator receives the locator and pulls its own dependencies through the
 * locator's getters. The first call to a getter such as getCurrentLocationSource therefore builds
 * the whole chain beneath it, including the location repository, location store, object storage
 * and task manager, in dependency order. getInstance keeps one process-wide locator over the
 * application context, while create returns a fresh, independent one. Static creators use only the
 * locator argument; instance creators also read the context field.
 */
package app.weather.di;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Geocoder;

import at.solvonex.mobile.csslib.async.AsyncTaskManager;
import at.solvonex.mobile.csslib.helper.DefaultObjectMapper;
import at.solvonex.mobile.csslib.helper.GeocoderHelper;
import at.solvonex.mobile.csslib.location.location.GoogleLocation;
import at.solvonex.mobile.csslib.location.location.GoogleLocationApi;
import at.solvonex.mobile.csslib.location.location.settings.GoogleLocationSettings;
import at.solvonex.mobile.csslib.location.places.GooglePlaces;
import at.solvonex.mobile.csslib.location.places.GooglePlacesApi;
import at.solvonex.mobile.csslib.location.ui.placesautocomplete.AutocompleteManager;
import at.solvonex.mobile.csslib.location.ui.placesautocomplete.AutocompleteManagerImpl;
import at.solvonex.mobile.csslib.log.Log;
import at.solvonex.mobile.csslib.persistence.store.KeyValueStore;
import at.solvonex.mobile.csslib.persistence.store.SharedPreferencesJsonKeyValueStore;
import at.solvonex.mobile.csslib.provider.web.DefaultWebDataProvider;
import at.solvonex.mobile.csslib.provider.web.WebDataProvider;
import at.rentavik.wetterserv.R;

import app.weather.CurrentLocationManager;
import app.weather.CurrentLocationSource;
import app.weather.DefaultLocationRepository;
import app.weather.LocationRepository;
import app.weather.WeatherTaskFactory;
import app.weather.WebWeatherTaskFactory;

import app.notifications.DefaultNotificationTasks;
import app.notifications.NotificationListRequester;
import app.notifications.NotificationTasks;
import app.notifications.TruncatingNumberFormatter;
import app.notifications.WebNotificationListRequester;

import app.widget2.BroadcastWidgetUpdater;
import app.widget2.WidgetUpdater;

import app.weather2.ActivityLifecycleTracker;
import app.weather2.ForegroundWatcher;
import app.weather2.JsonFileStorage;
import app.weather2.LocationNamer;
import app.weather2.ObjectStorage;
import app.weather2.ResultCallable;

import app.cities.CityStore;
import app.cities.CurrentLocationSettings;
import app.cities.DefaultCityStore;
import app.cities.DefaultCurrentLocationSettings;

import app.sensors.DefaultSensorProvider;
import app.sensors.SensorProvider;

import app.network.DefaultNetworkMonitor;
import app.network.NetworkMonitor;

import app.widget.AppWidgetUpdater;
import app.widget.DefaultAppWidgetUpdater;
import app.widget.DefaultWidgetRenderer;
import app.widget.WidgetRenderer;

import app.clock.ClockProvider;
import app.clock.DefaultClockProvider;

import app.alerts.WeatherAlertStore;

import app.permissions.DefaultPermissionChecker;
import app.permissions.PermissionChecker;

import app.device.DeviceInfo;

import app.timezone.DefaultTimeZoneProvider;
import app.timezone.TimeZoneProvider;
import app.timezone.ZoneInfo;
import app.timezone.ZoneInfoFactory;

import app.config.Constants;

import weather.locations.LocationStore;
import weather.locations.WeatherLocationStore;

import java.util.Calendar;

/**
 * Creates the application's services lazily and keeps a single instance of each.
 */
public class ServiceLocator {
    /**
     * These initializers run before the constructor assigns context. That works because a Lazy
     * only stores its creator and runs it on the first get, when context is already set.
     */
    private final Lazy<LocationRepository> locationRepository = Lazy.of(ServiceLocator::createLocationRepository);
    /**
     * A creator must not ask for its own service, directly or through other getters. Its Lazy
     * value is still null at that point, so the reentrant synchronized get would run the creator
     * again and recurse.
     */
    private final Lazy<WeatherTaskFactory> weatherTaskFactory = Lazy.of(this::createWeatherTaskFactory);
    private final Lazy<NotificationTasks> notificationTasks = Lazy.of(ServiceLocator::createNotificationTasks);
    private final Lazy<NotificationListRequester> notificationListRequester = Lazy.of(ServiceLocator::createNotificationListRequester);
    private final Lazy<CurrentLocationSettings> currentLocationSettings = Lazy.of(this::createCurrentLocationSettings);
    private final Lazy<CurrentLocationSource> currentLocationSource = Lazy.of(this::createCurrentLocationSource);
    private final Lazy<LocationStore> locationStore = Lazy.of(ServiceLocator::createLocationStore);
    private final Lazy<ObjectStorage> objectStorage = Lazy.of(this::createObjectStorage);
    private final Lazy<AsyncTaskManager> taskManager = Lazy.of(ServiceLocator::createTaskManager);
    private final Lazy<GooglePlaces> googlePlaces = Lazy.of(this::createGooglePlaces);
    private final Lazy<GoogleLocation> googleLocation = Lazy.of(this::createGoogleLocation);
    private final Lazy<GeocoderHelper> geocoderHelper = Lazy.of(this::createGeocoderHelper);
    private final Lazy<GoogleLocationSettings> locationSettings = Lazy.of(this::createLocationSettings);
    private final Lazy<SensorProvider> sensorProvider = Lazy.of(this::createSensorProvider);
    private final Lazy<NetworkMonitor> networkMonitor = Lazy.of(this::createNetworkMonitor);
    private final Lazy<ForegroundWatcher> foregroundWatcher = Lazy.of(ServiceLocator::createForegroundWatcher);
    private final Lazy<AutocompleteManager> autocompleteManager = Lazy.of(ServiceLocator::createAutocompleteManager);
    private final Lazy<CityStore> cityStore = Lazy.of(ServiceLocator::createCityStore);

    private final Lazy<WebDataProvider> webDataProvider = Lazy.of(ServiceLocator::createWebDataProvider);
    private final Lazy<TimeZoneProvider> timeZoneProvider = Lazy.of(this::createTimeZoneProvider);
    private final Lazy<ResultCallable<Calendar>> calendarProvider = Lazy.of(ServiceLocator::createCalendarProvider);
    private final Lazy<ClockProvider> clockProvider = Lazy.of(ServiceLocator::createClockProvider);

    /**
     * The field is named stringResolver but holds the DefaultAppWidgetUpdater from
     * createStringResolver. createGooglePlaces reads its API key string through it.
     */
    private final Lazy<AppWidgetUpdater> stringResolver = Lazy.of(this::createStringResolver);
    private final Lazy<WidgetRenderer> widgetRenderer = Lazy.of(this::createWidgetRenderer);
    private final Lazy<KeyValueStore> settingsStore = Lazy.of(this::createSettingsStore);
    private final Lazy<WeatherAlertStore> weatherAlertStore = Lazy.of(ServiceLocator::createWeatherAlertStore);
    private final Lazy<PermissionChecker> permissionChecker = Lazy.of(ServiceLocator::createPermissionChecker);
    private final Lazy<WidgetUpdater> widgetUpdater = Lazy.of(ServiceLocator::createWidgetUpdater);

    /**
     * This is a separate Lazy from taskManager, so getTaskManager and getBackgroundTaskManager
     * hand out two distinct AsyncTaskManager instances.
     */
    private final Lazy<AsyncTaskManager> backgroundTaskManager = Lazy.of(ServiceLocator::createBackgroundTaskManager);

    /**
     * Holds the locator built by getInstance, which keeps the application context that create
     * passes in; the lint suppression covers storing that Context in a static field.
     */
    @SuppressLint("StaticFieldLeak")
    private static ServiceLocator instance;
    private Context context;

    static {
        // set the logger's LogLevel
        Log.setLogLevel(Log.LOG_LEVEL_ERROR);
    }

    /**
     * Reached only through create, which supplies the application context.
     */
    private ServiceLocator(Context context) {
        this.context = context;
    }

    /**
     * Asks the locator for eight services, building any that do not exist yet; the LocationNamer
     * is made here and passed to nothing else.
     */
    private CurrentLocationSource createCurrentLocationSource(ServiceLocator locator) {
        return new CurrentLocationManager(context,
            locator.getLocationRepository(),
            locator.getWeatherTaskFactory(),
            locator.getGoogleLocation(),
            locator.getGeocoderHelper(),
            locator.getTaskManager(),
            new LocationNamer(context),
            locator.getCurrentLocationSettings(),
            locator.getCityStore(),
            locator.getClockProvider());
    }

    /**
     * Creates the shared locator on the first call only; later calls ignore their context argument
     * and return the existing locator.
     */
    public static ServiceLocator getInstance(Context context) {
        if (instance == null) {
            instance = create(context);
        }
        return instance;
    }

    /**
     * Building the repository also builds the location store with its object storage, and the
     * notification tasks with their list requester and permission checker. The repository gets its
     * own TruncatingNumberFormatter, separate from the requester's.
     */
    private static LocationRepository createLocationRepository(ServiceLocator locator) {
        return new DefaultLocationRepository(
            locator.getLocationStore(),
            locator.getNotificationTasks(),
            locator.getTaskManager(),
            new TruncatingNumberFormatter()
        );
    }

    /**
     * DeviceInfo comes from createDeviceInfo, which is not cached, so a new one is made here; the
     * sensor provider itself is built once.
     */
    private SensorProvider createSensorProvider(ServiceLocator locator) {
        return new DefaultSensorProvider(locator.createDeviceInfo(), locator.getNetworkMonitor(), locator.getForegroundWatcher(), context);
    }

    /**
     * Autocomplete queries use the shared GooglePlaces, with the minimum search text length taken
     * from Constants.
     */
    private static AutocompleteManager createAutocompleteManager(ServiceLocator locator) {
        AutocompleteManagerImpl manager = new AutocompleteManagerImpl(locator.getGooglePlaces());
        manager.setMinSearchTextLength(Constants.MIN_SEARCH_TEXT_LENGTH);
        return manager;
    }

    private static NotificationTasks createNotificationTasks(ServiceLocator locator) {
        return new DefaultNotificationTasks(
            locator.getLocationStore(),
            locator.getCurrentLocationSettings(),
            locator.getTaskManager(),
            locator.getNotificationListRequester(),
            locator.getPermissionChecker()
        );
    }

    /**
     * Settings are kept as JSON in the private SharedPreferences file WeatherWidgetSettings, and
     * the weather alert store is built on this same store.
     */
    private KeyValueStore createSettingsStore(ServiceLocator locator) {
        return new SharedPreferencesJsonKeyValueStore(context.getSharedPreferences("WeatherWidgetSettings", Context.MODE_PRIVATE), DefaultObjectMapper.getInstance());
    }

    private static WeatherAlertStore createWeatherAlertStore(ServiceLocator locator) {
        return new WeatherAlertStore(locator.getSettingsStore());
    }

    private static PermissionChecker createPermissionChecker(ServiceLocator locator) {
        return new DefaultPermissionChecker(locator.getContext());
    }

    private static WidgetUpdater createWidgetUpdater(ServiceLocator locator) {
        return new BroadcastWidgetUpdater(locator.getContext());
    }

    private NetworkMonitor getNetworkMonitor() {
        return networkMonitor.get(this);
    }

    private static AsyncTaskManager createBackgroundTaskManager(ServiceLocator locator) {
        return new AsyncTaskManager();
    }

    private ForegroundWatcher getForegroundWatcher() {
        return foregroundWatcher.get(this);
    }

    /**
     * Shares the single WebDataProvider with the weather task factory and reads the same current
     * location settings as the notification tasks.
     */
    private static NotificationListRequester createNotificationListRequester(ServiceLocator locator) {
        return new WebNotificationListRequester(
            locator.getWebDataProvider(),
            locator.getCurrentLocationSettings(),
            new TruncatingNumberFormatter()
        );
    }

    /**
     * Building these settings also builds the shared city store.
     */
    private CurrentLocationSettings createCurrentLocationSettings(ServiceLocator locator) {
        return new DefaultCurrentLocationSettings(context, locator.getCityStore());
    }

    private static LocationStore createLocationStore(ServiceLocator locator) {
        return new WeatherLocationStore(locator.getObjectStorage());
    }

    /**
     * Uses the shared DefaultObjectMapper, as the settings store does; the location store is built
     * on this storage.
     */
    private ObjectStorage createObjectStorage(ServiceLocator locator) {
        return new JsonFileStorage(context, DefaultObjectMapper.getInstance());
    }

    private static AsyncTaskManager createTaskManager(ServiceLocator locator) {
        return new AsyncTaskManager();
    }

    private ObjectStorage getObjectStorage() {
        return objectStorage.get(this);
    }

    private GooglePlaces createGooglePlaces(ServiceLocator locator) {
        // The API key is read through getStringResolver, so building GooglePlaces also builds the
        // AppWidgetUpdater if it does not exist yet.
        return GooglePlacesApi.create(getContext(), getStringResolver().getString(R.string.google_play_services_api_key));
    }

    /**
     * Each call builds a new locator with its own set of services, and only getInstance keeps one.
     * The application context is stored instead of the caller's context.
     */
    public static ServiceLocator create(Context context) {
        return new ServiceLocator(context.getApplicationContext());
    }

    private NotificationListRequester getNotificationListRequester() {
        return notificationListRequester.get(this);
    }

    /**
     * Not wrapped in a Lazy: each call returns a new DeviceInfo.
     */
    private DeviceInfo createDeviceInfo() {
        return new DeviceInfo();
    }

    private CityStore getCityStore() {
        return cityStore.get(this);
    }

    private WeatherTaskFactory createWeatherTaskFactory(ServiceLocator locator) {
        return new WebWeatherTaskFactory(locator.getWebDataProvider(), context);
    }

    private GoogleLocation createGoogleLocation(ServiceLocator locator) {
        return GoogleLocationApi.create(context);
    }

    private GeocoderHelper createGeocoderHelper(ServiceLocator locator) {
        // The geocoder is built with the fixed Constants.GEOCODER_LOCALE instead of the device
        // locale.
        return new GeocoderHelper(new Geocoder(context, Constants.GEOCODER_LOCALE));
    }

    private GoogleLocationSettings createLocationSettings(ServiceLocator locator) {
        return GoogleLocationApi.createSettings(getContext());
    }

    private NetworkMonitor createNetworkMonitor(ServiceLocator locator) {
        return new DefaultNetworkMonitor(context);
    }

    private static ForegroundWatcher createForegroundWatcher(ServiceLocator locator) {
        return new ActivityLifecycleTracker();
    }

    private static CityStore createCityStore(ServiceLocator locator) {
        return new DefaultCityStore();
    }

    private static WebDataProvider createWebDataProvider(ServiceLocator locator) {
        return new DefaultWebDataProvider();
    }

    private TimeZoneProvider createTimeZoneProvider(ServiceLocator locator) {
        // Reads calendars through the cached calendar provider.
        return new DefaultTimeZoneProvider(locator.getCalendarProvider(), context);
    }

    private static ResultCallable<Calendar> createCalendarProvider(ServiceLocator locator) {
        // Only the provider is cached. Because it refers to Calendar.getInstance, each call to it
        // yields a new Calendar set to the current time in the default time zone.
        return Calendar::getInstance;
    }

    private static ClockProvider createClockProvider(ServiceLocator locator) {
        return new DefaultClockProvider();
    }

    private AppWidgetUpdater createStringResolver(ServiceLocator locator) {
        return new DefaultAppWidgetUpdater(context);
    }

    private WidgetRenderer createWidgetRenderer(ServiceLocator locator) {
        return new DefaultWidgetRenderer(context);
    }

    /**
     * Each public getter builds its service on first use and returns the cached instance
     * afterwards, or null if its creator threw.
     */
    public PermissionChecker getPermissionChecker() {
        return permissionChecker.get(this);
    }

    public AsyncTaskManager getTaskManager() {
        return taskManager.get(this);
    }

    public AutocompleteManager getAutocompleteManager() {
        return autocompleteManager.get(this);
    }

    public ResultCallable<Calendar> getCalendarProvider() {
        return calendarProvider.get(this);
    }

    public Context getContext() {
        return context;
    }

    public CurrentLocationSource getCurrentLocationSource() {
        return currentLocationSource.get(this);
    }

    public GeocoderHelper getGeocoderHelper() {
        return geocoderHelper.get(this);
    }

    public GoogleLocation getGoogleLocation() {
        return googleLocation.get(this);
    }

    public GoogleLocationSettings getLocationSettings() {
        return locationSettings.get(this);
    }

    public GooglePlaces getGooglePlaces() {
        return googlePlaces.get(this);
    }

    public NotificationTasks getNotificationTasks() {
        return notificationTasks.get(this);
    }

    public SensorProvider getSensorProvider() {
        return sensorProvider.get(this);
    }

    public ClockProvider getClockProvider() {
        return clockProvider.get(this);
    }

    public AppWidgetUpdater getStringResolver() {
        return stringResolver.get(this);
    }

    public CurrentLocationSettings getCurrentLocationSettings() {
        return currentLocationSettings.get(this);
    }

    public WeatherTaskFactory getWeatherTaskFactory() {
        return weatherTaskFactory.get(this);
    }

    public LocationRepository getLocationRepository() {
        return locationRepository.get(this);
    }

    public LocationStore getLocationStore() {
        return locationStore.get(this);
    }

    /**
     * Not cached here; each call asks ZoneInfoFactory for its default.
     */
    public ZoneInfo getTimeZone() {
        return ZoneInfoFactory.getDefault();
    }

    public KeyValueStore getSettingsStore() {
        return settingsStore.get(this);
    }

    public WeatherAlertStore getWeatherAlertStore() {
        return weatherAlertStore.get(this);
    }

    public TimeZoneProvider getTimeZoneProvider() {
        return timeZoneProvider.get(this);
    }

    public WebDataProvider getWebDataProvider() {
        return webDataProvider.get(this);
    }

    public AsyncTaskManager getBackgroundTaskManager() {
        return backgroundTaskManager.get(this);
    }

    public WidgetUpdater getWidgetUpdater() {
        return widgetUpdater.get(this);
    }
}
