/*
 * Holds the state of the widget configuration screen and turns a location tap into saved widget
 * settings. onCreate starts three streams: titleTransparency drives both the title text and the
 * transparency value, and the locations list drives saving. Each onResume loads the saved
 * locations on the background scheduler, sorts them, puts a current-location entry first and
 * publishes the list. When a tap marks an entry selected and the list is re-emitted, the save
 * stream writes settings for each selected entry, and each successful save fires the subject
 * behind getLifecycleHandle, which the fragment waits on before it finishes.
 */
package ui.widget;

import at.solvonex.mobile.csslib.mvvm.viewmodel.BaseViewModel;

import app.timezone.ZoneInfo;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import at.solvonex.mobile.csslib.log.Log;
import at.solvonex.mobile.csslib.mvvm.viewmodel.components.lifecycle.SubscriptionType;
import at.solvonex.mobile.csslib.rx.Empty;
import at.solvonex.mobile.csslib.rx.RxLogging;
import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.dataobjects.WeatherLocation;

import app.weather.LocationRepository;

import io.reactivex.disposables.Disposable;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import app.clock.ClockProvider;

import settings.WidgetSettings;
import app.alerts.WeatherAlertStore;

import app.widget.AppWidgetUpdater;

import io.reactivex.subjects.PublishSubject;

import items.LocationItem;

import at.solvonex.mobile.csslib.rx.RxDataBinding;

public class WidgetConfigurationViewModel extends BaseViewModel {
    private final LocationRepository locationRepository;
    private final AppWidgetUpdater stringResolver;
    private final ZoneInfo colorMapper;
    private final ClockProvider schedulers;
    private final WeatherAlertStore widgetSettingsRepository;
    private final int appWidgetId;
    /**
     * Bound to the fragment's adapter and also the source of the save stream, so setting it or
     * re-notifying it can trigger a save.
     */
    public final ObservableField<List<LocationItem>> locations = new ObservableField<>();
    public final ObservableField<String> titleText = new ObservableField<>();
    public final ObservableInt transparency = new ObservableInt();
    public final ObservableInt maxTransparency = new ObservableInt(100);
    /**
     * Starts at 80 out of maxTransparency 100; its current value is copied into each saved
     * WidgetSettings.
     */
    public final ObservableInt titleTransparency = new ObservableInt(80);
    /**
     * Fires once per successful save; getLifecycleHandle listens only for the first value.
     */
    private final PublishSubject<Object> subject = PublishSubject.create();

    public WidgetConfigurationViewModel(int appWidgetId, LocationRepository locationRepository, ZoneInfo colorMapper, WeatherAlertStore widgetSettingsRepository, AppWidgetUpdater stringResolver, ClockProvider schedulers) {
        this.appWidgetId = appWidgetId;
        this.locationRepository = locationRepository;
        this.colorMapper = colorMapper;
        this.widgetSettingsRepository = widgetSettingsRepository;
        this.stringResolver = stringResolver;
        this.schedulers = schedulers;
    }

    private Disposable createColorSubscription() {
        // Each titleTransparency value is mapped by colorMapper.mapColor and written to
        // transparency.
        return RxDataBinding.fromReplayLatest(this.titleTransparency).map(this.colorMapper::mapColor).subscribe(this.transparency::set, this::logColorError);
    }

    private Single<List<WeatherLocation>> loadLocations() {
        return Single.fromCallable(this.locationRepository::getSavedLocations);
    }

    private void logColorError(Throwable th) {
        Log.e(this, "Transparency color stream stopped!", th);
    }

    private void logLoadError(Throwable th) {
        Log.e(this, "Could not load weather locations!", th);
    }

    private void logLocationClickError(Throwable th) {
        Log.e(this, "Location click stream stopped!", th);
    }

    private void logTitleError(Throwable th) {
        Log.e(this, "Transparency title stream stopped!", th);
    }

    private LocationItem toLocationItem(WeatherLocation weatherLocation) {
        return new LocationItem(weatherLocation.getId(), weatherLocation.getName());
    }

    private String transparencyTitle(Integer num) {
        return this.stringResolver.getString(R.string.widget_configuration_title_transparency, num);
    }

    private WidgetSettings toSettings(LocationItem locationItem) {
        return new WidgetSettings(locationItem.getId(), this.titleTransparency.get());
    }

    private Maybe<WidgetSettings> saveSettings(WidgetSettings widgetSettings) {
        // Save errors become an empty completion, so a failed save neither ends the save stream
        // nor finishes the configuration.
        return this.widgetSettingsRepository.save(this.appWidgetId, widgetSettings).compose(RxLogging.logSingle(this, "Saving widget settings for app widget " + this.appWidgetId)).toMaybe().onErrorComplete();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        addLifecycleSubscription(createTitleSubscription());
        addLifecycleSubscription(createColorSubscription());
        addLifecycleSubscription(createSaveSubscription());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered with the RESUME type on each resume, so the list is loaded again each time
        // the screen resumes.
        addLifecycleSubscription(createLoadLocationsSubscription(), SubscriptionType.RESUME);
    }

    private Disposable createLoadLocationsSubscription() {
        // Reads the saved locations on the background scheduler. On the main scheduler it then
        // sorts them by descending sorting value, maps each to a LocationItem, puts the
        // current-location entry first and collects one list. With no saved locations, the list
        // holds only that entry.
        return loadLocations().compose(RxLogging.logSingle(this, "Loading weather locations excluding the current location")).subscribeOn(this.schedulers.background()).observeOn(this.schedulers.main()).flatMapObservable(Observable::fromIterable).sorted(WidgetConfigurationViewModel::compareBySorting).map(this::toLocationItem).startWith(currentLocationItem()).toList().subscribe(this.locations::set, this::logLoadError);
    }

    private Disposable createSaveSubscription() {
        // Each emission of the list is scanned for selected entries. Each one becomes
        // WidgetSettings with the current titleTransparency and is saved, so several selected
        // entries give several saves.
        return RxDataBinding.fromReplayLatest(this.locations).flatMap(Observable::fromIterable).filter(LocationItem::isSelected).map(this::toSettings).flatMapMaybe(this::saveSettings).subscribe(this::onSettingsSaved, this::logLocationClickError);
    }

    private void onSettingsSaved(WidgetSettings widgetSettings) {
        Log.i(this, "Saved widget settings, finishing configuration...");
        this.subject.onNext(Empty.INSTANCE);
    }

    // Higher sorting values come first
    private static int compareBySorting(WeatherLocation weatherLocation, WeatherLocation otherLocation) {
        // Example: sorting values 5 and 2 give 2 - 5 = -3, so the location with 5 is placed first.
        return otherLocation.getSorting() - weatherLocation.getSorting();
    }

    private Disposable createTitleSubscription() {
        return RxDataBinding.fromReplayLatest(this.titleTransparency).map(this::transparencyTitle).subscribe(this.titleText::set, this::logTitleError);
    }

    private LocationItem currentLocationItem() {
        return new LocationItem(Constants.EMPTY_UUID, this.stringResolver.getString(R.string.current_location_default_name));
    }

    /**
     * A tap on a list entry marks it selected and re-emits the list, which saves it.
     */
    public void onLocationClick(LocationItem locationItem, int position) {
        // Selection is set on the item itself. notifyChange is needed because the list reference
        // stays the same, so setting the field again would not report a new value.
        locationItem.setSelected(true);
        this.locations.notifyChange();
    }

    public Completable getLifecycleHandle() {
        // Completes when the subject emits its first value; values emitted before a subscriber
        // attaches are lost.
        return this.subject.firstElement().ignoreElement();
    }
}
