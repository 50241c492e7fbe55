/*
 * Screen for managing saved weather locations and adding new ones through a places autocomplete
 * search in the toolbar. onCreate wires the recycler view, the EditLocationsAdapter, its
 * EditLocationsPresenter (which also acts as the adapter's item listener) and a drag helper, then
 * fills the list from saved state or from the repository. onCreateOptionsMenu attaches the
 * autocomplete manager to the SearchView. A picked prediction arrives in onAutocompleteFinished,
 * which either reuses a stored location or fetches place details, stores a new WeatherLocation and
 * finishes with its id as the result. Location updates from the base activity are mapped to view
 * models and pushed into the list.
 */
package at.rentavik.wetterserv.ui.editLocations;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.weather.LocationRepository;
import app.weather.di.ServiceLocator;
import app.notifications.NotificationTasks;
import app.weather2.LocationNamer;

import at.solvonex.mobile.csslib.async.AsyncTaskManager;
import at.solvonex.mobile.csslib.location.places.GooglePlaces;
import at.solvonex.mobile.csslib.location.ui.placesautocomplete.AutocompleteListener;
import at.solvonex.mobile.csslib.location.ui.placesautocomplete.AutocompleteManager;
import at.solvonex.mobile.csslib.location.ui.placesautocomplete.AutocompletePredictionItem;
import at.solvonex.mobile.csslib.log.Log;
import at.solvonex.mobile.csslib.ui.recyclerview.GridDividerDecoration;
import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.dataobjects.WeatherLocation;
import at.rentavik.wetterserv.ui.editLocations.list.EditLocationsAdapter;
import at.rentavik.wetterserv.ui.editLocations.list.EditLocationsPresenter;
import at.rentavik.wetterserv.ui.editLocations.viewModel.EditWeatherLocationViewModel;

import presenter.LocationListPresenter;

import model.LocationMapper;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import io.reactivex.disposables.CompositeDisposable;

import swipe.ItemTouchCallback;

import ui.base.BaseLocationActivity;

public class LocationsEditActivity extends BaseLocationActivity implements AutocompleteListener {

    private static final String TAG = LocationsEditActivity.class.getSimpleName();
    private ArrayList<AutocompletePredictionItem> searchResults;
    private RecyclerView recyclerView;
    private AsyncTaskManager asyncTaskManager;
    private LocationRepository locationRepository;
    private ItemTouchHelper itemTouchHelper;
    private EditLocationsAdapter adapter;
    /**
     * Read from the launching intent; when true, the search field is expanded as soon as the menu
     * is built.
     */
    private boolean openAutocompleteSearch;
    private NotificationTasks notificationTasks;
    private AutocompleteManager autocompleteManager;
    /**
     * Holds the pending place-details request. It is cleared before each new fetch and disposed in
     * onDestroy, so no fetch result is handled after the screen is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private GooglePlaces googlePlaces;
    private LocationListPresenter listPresenter;
    private Toolbar toolbar;
    private SearchView searchView;
    /**
     * When true, the location list is hidden and only the search is usable. Together with
     * openAutocompleteSearch, it makes collapsing the search close the screen.
     */
    private boolean searchOnly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locations_edit);

        // Bind the action bar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        openAutocompleteSearch = getIntent().getBooleanExtra("EXTRA_OPEN_AUTOCOMPLETE_SEARCH", false);
        searchOnly = getIntent().getBooleanExtra("EXTRA_SHOW_SEARCH_ONLY", false);
        // In search-only mode the list container is removed from the layout entirely, not merely
        // made invisible.
        findViewById(R.id.llContent).setVisibility(searchOnly ? View.GONE : View.VISIBLE);

        asyncTaskManager = ServiceLocator.getInstance(this).getTaskManager();
        googlePlaces = ServiceLocator.getInstance(this).getGooglePlaces();
        locationRepository = ServiceLocator.getInstance(this).getLocationRepository();
        notificationTasks = ServiceLocator.getInstance(this).getNotificationTasks();
        autocompleteManager = ServiceLocator.getInstance(this).getAutocompleteManager();

        // The attribution row is inflated without a parent because the autocomplete manager places
        // it below its search results.
        View googleBranding = getLayoutInflater().inflate(R.layout.list_item_powered_by_google, null);
        autocompleteManager.setSearchResultFooter(googleBranding);

        recyclerView = findViewById(R.id.rvLocations);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new EditLocationsAdapter();
        // The presenter is cast to the adapter's listener type. This works because
        // EditLocationsPresenter implements ItemActionListener; another LocationListPresenter
        // implementation would fail here at runtime.
        listPresenter = new EditLocationsPresenter(asyncTaskManager, locationRepository, notificationTasks, this, adapter);
        adapter.setListener((EditLocationsAdapter.ItemActionListener) listPresenter);

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GridDividerDecoration(getResources().getDrawable(R.drawable.divider_margin_left)));

        // Add the drag helper to the recycler view
        ItemTouchCallback callback = new ItemTouchCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // The adapter passes this helper to each view holder it creates. It must therefore be set
        // before the first rows are bound, or those rows' move handles never start a drag.
        adapter.setItemTouchHelper(itemTouchHelper);

        // After a recreation, the edited list comes from the bundle, including checkbox
        // selections. If the bundle holds no list, the repository is read as on a fresh start.
        // Search results are restored here but only applied to the autocomplete manager once the
        // menu exists.
        if (savedInstanceState != null) {
            ArrayList<EditWeatherLocationViewModel> locations = savedInstanceState.getParcelableArrayList("EXTRA_LIST_ITEMS");
            if (locations != null) {
                listPresenter.setLocations(locations);
            } else {
                List<WeatherLocation> savedLocations = locationRepository.getSavedLocations();
                ArrayList<EditWeatherLocationViewModel> viewModels = new ArrayList<>(LocationMapper.toViewModels(savedLocations));
                listPresenter.setLocations(viewModels);
            }
            searchResults = savedInstanceState.getParcelableArrayList("EXTRA_SEARCH_RESULT_ITEMS");

        } else {
            List<WeatherLocation> savedLocations = locationRepository.getSavedLocations();
            ArrayList<EditWeatherLocationViewModel> viewModels = new ArrayList<>(LocationMapper.toViewModels(savedLocations));
            listPresenter.setLocations(viewModels);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_locations, menu);

        final MenuItem myActionMenuItem = menu.findItem(R.id.menuAdd);
        searchView = (SearchView) MenuItemCompat.getActionView(myActionMenuItem);
        searchView.setQueryHint(getString(R.string.autocomplete_search_action_hint));
        // This is done here rather than in onCreate because the SearchView only exists once the
        // menu has been inflated.
        if (openAutocompleteSearch) {
            // Open the search input field from the start
            searchView.setIconified(false);
            myActionMenuItem.expandActionView();
        } else {
            searchView.setIconified(true);
        }

        // This activity is passed as the AutocompleteListener, so chosen predictions come back
        // through onAutocompleteFinished.
        autocompleteManager.configure(this, searchView, R.layout.list_item_autocomplete, R.id.tvAutocompleteResult, null, this);

        MenuItemCompat.setOnActionExpandListener(myActionMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true; // Return true to expand action view, back button to collapse
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing means leaving only when the screen was opened just for searching. In
                // that case the activity finishes and false keeps the view from collapsing;
                // otherwise collapsing returns to the list.
                if (searchOnly && openAutocompleteSearch) {
                    // Close the activity when in search only mode
                    finish();
                    return false;
                }
                return true;
            }
        });

        autocompleteManager.setTypeFilter(TypeFilter.GEOCODE);
        // searchResults is only non-null after a restore, so earlier results reappear without a
        // new query.
        if (searchResults != null) {
            autocompleteManager.setSearchResult(searchResults);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuAdd:
                // Tapping the add item de-iconifies the SearchView so its query field opens.
                searchView.setIconified(false);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both lists are cast to ArrayList for the bundle; the cast holds only if the presenter
        // and the autocomplete manager return ArrayList instances.
        outState.putParcelableArrayList("EXTRA_LIST_ITEMS", (ArrayList<? extends Parcelable>) listPresenter.getLocations());
        outState.putParcelableArrayList("EXTRA_SEARCH_RESULT_ITEMS", (ArrayList<? extends Parcelable>) autocompleteManager.getSearchResults());
    }

    @Override
    public void onAutocompleteFinished(AutocompletePredictionItem placePrediction) {
        // Null when Play services could not be reached again: no place was picked.
        if (placePrediction == null) {
            return;
        }
        // Check if a place with that id is already saved as weather locations
        WeatherLocation existingWeatherLocation = locationRepository.findByName(placePrediction.getPlaceId());
        if (existingWeatherLocation == null) {
            // Clearing cancels any details request still running from an earlier pick, so only the
            // latest selection can add a location and finish.
            disposables.clear();

            // Specify the fields to return
            List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);

            // Only id, name and coordinates are requested. addPlaceAsLocation needs the
            // coordinates and the place id, while the stored name comes from the prediction's
            // description.
            FetchPlaceRequest request = FetchPlaceRequest.builder(placePrediction.getPlaceId(), placeFields).build();

            // Request more details about a place.
            disposables.add(googlePlaces.fetchPlace(request)
                            .subscribe(place -> handlePlaceFetched(placePrediction, place),
                               throwable -> logPlaceFetchError(placePrediction, throwable))
            );
        } else {
            // The weather location already exists. Now complete the process by sending the result back to the caller.
            finishWithLocationId(existingWeatherLocation.getId());
        }
    }

    private void handlePlaceFetched(AutocompletePredictionItem placePrediction, Place place) {
        // The prediction's description is used rather than the place name, so the stored location
        // keeps the full address text shown in the search list.
        String fullDescription = placePrediction.getDescription();
        addPlaceAsLocation(fullDescription, place);
    }

    private static void logPlaceFetchError(AutocompletePredictionItem placePrediction, Throwable throwable) {
        Log.e(TAG, "Could not get place details for id: " + placePrediction.getPlaceId(), throwable);
    }

    /**
     * Builds a WeatherLocation from the fetched place, stores it and returns its id to the caller.
     * A null place, or one without coordinates, is logged and dropped, which leaves the screen
     * open with nothing added.
     */
    private void addPlaceAsLocation(String fullDescription, Place place) {

        // Log and ignore the place if it has no location.
        if ((place == null) || (place.getLatLng() == null)) {
            Log.d(TAG, "Could not use invalid place object to add weather location!");
            return;
        }

        Log.d(TAG, "Got details for place with id " + place.getId() + ". Place name: " + fullDescription +
                ", lat: " + place.getLatLng().latitude + ", lng: " + place.getLatLng().longitude);

        WeatherLocation location = new WeatherLocation();
        location.setName(fullDescription);
        location.setLat(place.getLatLng().latitude);
        location.setLng(place.getLatLng().longitude);
        location.setGooglePlaceId(place.getId());
        // applyAddress works from the same description after the name and coordinates have been
        // set.
        LocationNamer.applyAddress(location, fullDescription);

        // The instance returned by the repository is kept because its id is the one sent back to
        // the caller.
        location = locationRepository.addLocation(location);

        // Save the location for the caller and go back.
        finishWithLocationId(location.getId());
    }

    /**
     * Puts the id into the WEATHER_LOCATION_EXTRA_ID string extra and sets RESULT_OK. The result
     * goes to the parent activity when this one is embedded, otherwise to this activity, and then
     * the screen closes.
     */
    private void finishWithLocationId(UUID locationId) {
        Intent result = new Intent();
        result.putExtra("WEATHER_LOCATION_EXTRA_ID", locationId.toString());
        if (getParent() == null) {
            setResult(RESULT_OK, result);
        } else {
            getParent().setResult(RESULT_OK, result);
        }
        finish();
    }

    @Override
    protected void onLocationUpdated(WeatherLocation location) {
        EditWeatherLocationViewModel weatherLocationViewModel = LocationMapper.toViewModel(location);
        listPresenter.updateLocation(weatherLocationViewModel);
    }
}
