/*
 * Loads the data the weather widget shows and publishes it through three observable fields that
 * WeatherWidgetUpdater watches. On each update request it reloads the background colour from the
 * widget settings. It also runs one reactive flow: settings location id, then a saved or current
 * device location, then weather data, then a WeatherViewItem. The flow raises the progress flag
 * while running. A missing location permission becomes a message item, and the returned
 * Completable finishes when the flow ends, whether it succeeds, ends empty or fails.
 */
package at.rentavik.wetterserv.ui.widget;


import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import at.solvonex.mobile.csslib.async.AsyncTaskManager;
import at.solvonex.mobile.csslib.log.Log;
import at.solvonex.mobile.csslib.rx.RxAsync;
import at.solvonex.mobile.csslib.rx.RxLogging;
import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.dataobjects.WeatherData;
import at.rentavik.wetterserv.dataobjects.WeatherLocation;
import at.rentavik.wetterserv.dataobjects.async.FetchCurrentLocationResult;

import ui.widget.Constants;
import app.alerts.WeatherAlertStore;
import app.clock.ClockProvider;
import app.permissions.PermissionChecker;
import app.timezone.TimeZoneProvider;
import app.timezone.ZoneInfo;
import app.widget.AppWidgetUpdater;
import permission.PermissionDeniedException;
import viewitem.WeatherViewItem;
import app.weather.CurrentLocationSource;
import app.weather.LocationRepository;
import app.weather.WeatherTaskFactory;
import app.widget.WidgetViewModel;
import settings.WidgetSettings;

import java.util.UUID;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.subjects.PublishSubject;

public class WeatherWidgetViewModel extends WidgetViewModel {

    /**
     * Observed by WeatherWidgetUpdater through RxDataBinding, and every set() triggers a widget
     * update.
     */
    final ObservableField<WeatherViewItem> weatherData = new ObservableField<>();
    /**
     * True only between subscription and the end of the update flow.
     */
    final ObservableBoolean progressVisible = new ObservableBoolean(false);
    final ObservableInt backgroundColor = new ObservableInt();

    private final CurrentLocationSource locationProvider;
    private final WeatherTaskFactory weatherLoader;
    private final LocationRepository locationRepository;
    private final WeatherAlertStore widgetSettingsRepository;
    private final AsyncTaskManager asyncTaskManager;
    private final TimeZoneProvider viewItemProvider;
    private final ZoneInfo colorMapper;
    private final PermissionChecker permissionHelper;
    private final AppWidgetUpdater stringResolver;
    private final ClockProvider scheduler;

    WeatherWidgetViewModel(final int widgetId,
                           final TimeZoneProvider viewItemProvider,
                           final ZoneInfo colorMapper,
                           final CurrentLocationSource locationProvider,
                           final WeatherTaskFactory weatherLoader,
                           final LocationRepository locationRepository,
                           final WeatherAlertStore widgetSettingsRepository,
                           final PermissionChecker permissionHelper,
                           final AppWidgetUpdater stringResolver,
                           final AsyncTaskManager asyncTaskManager,
                           final ClockProvider scheduler) {
        super(widgetId);
        this.viewItemProvider = viewItemProvider;
        this.colorMapper = colorMapper;
        this.locationProvider = locationProvider;
        this.weatherLoader = weatherLoader;
        this.locationRepository = locationRepository;
        this.widgetSettingsRepository = widgetSettingsRepository;
        this.permissionHelper = permissionHelper;
        this.stringResolver = stringResolver;
        this.asyncTaskManager = asyncTaskManager;
        this.scheduler = scheduler;
    }

    /**
     * The raw PublishSubject only signals completion, through doFinally in buildUpdateFlow. A
     * PublishSubject passes its terminal event to later subscribers, so the Completable still
     * completes if the flow ends before anyone subscribes.
     */
    @Override
    protected Completable createUpdateTask(final int columnCount, final int rowCount, final boolean duringResize) {
        final PublishSubject completableSubject = PublishSubject.create();

        // The colour is reloaded on every update request, separately from the weather flow.
        addDisposable(subscribeBackgroundColor());

        addDisposable(buildUpdateFlow(duringResize, columnCount, completableSubject::onComplete));

        return completableSubject.ignoreElements();
    }

    private Disposable buildUpdateFlow(final boolean duringResize, final int columnCount, final Action runnable) {
        // The flow runs in this order: settings id, location, view item, then the permission
        // fallback. Results are delivered on the main thread. An empty result, for example missing
        // settings, leaves weatherData unchanged, but doFinally still clears progress and
        // completes.
        final int sizeIndex = toSizeIndex(columnCount);
        return loadLocationForWidget(duringResize)
        .flatMap(location -> buildWidgetUpdate(sizeIndex, location))
        .onErrorResumeNext(this::fallbackNoPermission)
        .observeOn(scheduler.mainThread())
        .doOnSubscribe(this::startProgress)
        .doFinally(() -> runWithProgressReset(runnable))
        .subscribe(weatherData::set, this::onLoadLocationError);
    }

    private MaybeSource<WeatherViewItem> buildWidgetUpdate(final int sizeIndex, final WeatherLocation location) {
        return viewItemProvider.createViewItem(location, sizeIndex).toMaybe();
    }

    private void startProgress(final Disposable disposable) {
        progressVisible.set(true);
    }

    private void runWithProgressReset(final Action runOnFinish) throws Exception {
        // Progress is cleared before the completion action runs, so the widget has its final state
        // when the caller sees the update finish.
        progressVisible.set(false);
        runOnFinish.run();
    }

    private Maybe<WeatherViewItem> fallbackNoPermission(final Throwable throwable) {
        // Only a permission denial turns into a visible message item, with the empty UUID as its
        // location. Any other error reaches onLoadLocationError and leaves the old item in place.
        if (throwable instanceof PermissionDeniedException) {
            return Maybe.just(WeatherViewItem.fromMessage(Constants.EMPTY_UUID, stringResolver.getString(R.string.widget_no_location_permission)));
        }
        return Maybe.error(throwable);
    }

    private void onLoadLocationError(Throwable error) {
        Log.e(this, "Could not load weather location to update the weather widget!", error);
    }

    /**
     * The fetch result itself is not read. Once the fetch succeeds, the location is read back from
     * locationRepository.getCurrentLocation().
     */
    private MaybeSource<WeatherLocation> loadDeviceLocation(FetchCurrentLocationResult fetchCurrentLocationResult) {
        return loadWeatherForLocation(locationRepository.getCurrentLocation());
    }

    private MaybeSource<WeatherLocation> chooseLoadStrategy(final boolean duringResize, final UUID locationId) {
        // A saved id is used only if it is not the empty UUID and the repository still has it. A
        // deleted location therefore falls back to the device location.
        if (!locationId.equals(Constants.EMPTY_UUID) && locationRepository.findById(locationId) != null) {
            return loadWeatherForSavedLocation(locationId, duringResize);
        } else {
            return loadCurrentLocationWeather(duringResize);
        }
    }

    private Maybe<WeatherLocation> loadWeatherForSavedLocation(final UUID locationId, final boolean duringResize) {
        // Outside a resize, fresh weather is loaded. During a resize, the repository's stored
        // location is emitted as-is with no load.
        if (!duringResize) {
            return loadWeatherForLocation(locationRepository.findById(locationId))
                    .compose(RxLogging.logMaybe(this, "Loading weather data for weather location " + locationId));
        } else {
            return Maybe.just(locationRepository.findById(locationId))
                    .compose(RxLogging.logMaybe(this, "Loading cached weather data for weather location " + locationId + " because the widget is resizing"));
        }
    }

    private Maybe<FetchCurrentLocationResult> getCurrentLocation() {
        return RxAsync.fromAsyncTask(locationProvider.fetchCurrentLocationTask(false, true), asyncTaskManager);
    }

    /**
     * A settings error is logged and then turned into an empty Maybe, so no location is loaded and
     * the update ends without new data.
     */
    private Maybe<UUID> loadLocationId() {
        return widgetSettingsRepository.getSettings(getWidgetId())
                .doOnError(this::onSettingsError)
                .toMaybe()
                .onErrorComplete()
                .map(WidgetSettings::getLocationId);
    }

    private Maybe<WeatherLocation> loadLocationForWidget(final boolean duringResize) {
        return loadLocationId().flatMap(locationId -> chooseLoadStrategy(duringResize, locationId));
    }

    private Maybe<WeatherLocation> loadCurrentLocationWeather(final boolean duringResize) {
        Maybe<WeatherLocation> currentLocationRxMaybe;
        if (!duringResize) {
            // Fetches the device location, then loads weather for the repository's current
            // location.
            currentLocationRxMaybe = getCurrentLocation()
                    .compose(RxLogging.logMaybe(this, "Determining current device location"))
                    .flatMap(this::loadDeviceLocation)
                    .compose(RxLogging.logMaybe(this, "Loading weather data for current device location"));
        } else {
            // Maybe.just reads the repository when this Maybe is built, which is before the
            // permission check runs.
            currentLocationRxMaybe = Maybe.just(locationRepository.getCurrentLocation())
                    .compose(RxLogging.logMaybe(this, "Loading cached weather data for current device location because the widget is resizing"));
        }

        // The permission Completable runs first. If it fails, currentLocationRxMaybe is never
        // subscribed, and the error reaches fallbackNoPermission.
        return permissionHelper.checkPermission("android.permission.ACCESS_FINE_LOCATION").andThen(currentLocationRxMaybe);
    }

    private Maybe<WeatherLocation> loadWeatherForLocation(final WeatherLocation defaultLocation) {
        // The loaded WeatherData is not emitted. After the load, the location is re-read from the
        // repository by id, so callers get the repository's copy.
        return RxAsync.fromAsyncTask(weatherLoader.createWeatherDataTask(defaultLocation, true), asyncTaskManager)
                .map(weatherData -> this.selectWeatherLocation(defaultLocation, weatherData));
    }

    private WeatherLocation selectWeatherLocation(final WeatherLocation defaultLocation, final WeatherData weatherData) {
        return locationRepository.findById(defaultLocation.getId());
    }

    private void onSettingsError(final Throwable throwable) {
        Log.i(this, "Could not get settings for weather widget with id " + getWidgetId() + ". Skipping widget update.");
    }

    private Disposable subscribeBackgroundColor() {
        // The stored colour is converted through colorMapper.mapColor into the int that the widget
        // root uses.
        return widgetSettingsRepository.getSettings(getWidgetId())
                .map(WidgetSettings::getBackgroundColor)
                .map(colorMapper::mapColor)
                .subscribe(backgroundColor::set, this::onColorLoadError);
    }

    // Maps the widget width to the size index used for the view item.
    private int toSizeIndex(final int columnCount) {
        // Traced: 0 or below gives 0, 1 gives 0, 2 gives 1, 3 gives 3, 4 gives 4, and 5 or more
        // gives 5. No column count produces 2.
        final int sizeIndex;
        if (columnCount <= 0) {
            sizeIndex = 0;
        } else if (columnCount >= 1 && columnCount <= 2) {
            sizeIndex = columnCount - 1;
        } else {
            sizeIndex = Math.min(columnCount, 5);
        }
        return sizeIndex;
    }

    /**
     * The failure is only logged, so backgroundColor keeps its previous value, starting at
     * ObservableInt's default of 0.
     */
    private void onColorLoadError(final Throwable throwable) {
        Log.w(this, "Could not load background color from widget settings for widget " + getWidgetId());
    }
}
