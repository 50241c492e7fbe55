/*
 * Runs place autocomplete behind a SearchView: each query change or submit requests predictions
 * through GooglePlaces, and the results become a cursor inside a fresh suggestions adapter.
 * configure must run first, because it stores the activity, view and ids that search and
 * setSuggestions read, and it creates the error resolver used when a request fails. Clicking a
 * suggestion, or failing to start a Play services resolution, ends the flow through the
 * AutocompleteListener; dismissing the Play services error dialog finishes the activity.
 */
package at.solvonex.mobile.csslib.location.ui.placesautocomplete;

import io.reactivex.disposables.CompositeDisposable;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;

import at.solvonex.mobile.csslib.location.places.GooglePlaces;
import at.solvonex.mobile.csslib.location.ui.GooglePlayErrorResolver;
import at.solvonex.mobile.csslib.location.ui.placesautocomplete.list.AutocompletePredictionAdapter;
import at.solvonex.mobile.csslib.location.ui.placesautocomplete.list.AutocompletePredictionCursor;
import at.solvonex.mobile.csslib.log.Log;
import at.solvonex.mobile.csslib.ui.recyclerview.OnItemClickListener;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;

import java.util.ArrayList;
import java.util.List;

public class AutocompleteManagerImpl implements AutocompleteManager,
        View.OnClickListener, SearchView.OnCloseListener, SearchView.OnQueryTextListener,
        GooglePlayErrorResolver.GooglePlayErrorListener, OnItemClickListener<AutocompletePredictionItem> {

    /**
     * Holds the last non-null list shown as suggestions; it starts empty, so getSearchResults
     * never returns null.
     */
    private List<AutocompletePredictionItem> searchResult = new ArrayList<>();
    private FragmentActivity fragmentActivity;
    private SearchView searchView;
    private int resultLayoutId;
    private int textBoxId;
    private LatLngBounds searchBounds;
    private AutocompleteListener autocompleteListener;
    private View searchResultFooterView;
    private TypeFilter typeFilter;
    /**
     * Queries shorter than this are not sent. With the default of 3, "ab" is ignored and "abc" is
     * searched.
     */
    private int minSearchTextLength = 3;
    private GooglePlaces googlePlaces;
    private GooglePlayErrorResolver googlePlayErrorResolver;
    private final CompositeDisposable autocompletePredictionsSubscriptions = new CompositeDisposable();

    public AutocompleteManagerImpl(GooglePlaces googlePlaces) {
        this.googlePlaces = googlePlaces;
    }

    private void search(String text) {

        // This runs before the length check, so any new query, even one too short to send, drops
        // the request in flight and stops it from replacing the suggestions later.
        autocompletePredictionsSubscriptions.clear();

        // Input that is too short leaves the current suggestions on screen.
        if (text == null || text.isEmpty() || text.length() < minSearchTextLength) {
            return;
        }

        // The type filter is whatever setTypeFilter stored last, or null if it was never called.
        FindAutocompletePredictionsRequest.Builder builder = FindAutocompletePredictionsRequest.builder().setQuery(text).setTypeFilter(typeFilter);

        if (searchBounds != null) {
            builder.setLocationRestriction(RectangularBounds.newInstance(searchBounds));
        }

        FindAutocompletePredictionsRequest request = builder.build();

        autocompletePredictionsSubscriptions.add(googlePlaces.findAutocompletePredictions(request).subscribe(
                this::setSuggestions,
                e -> {
                    Log.w(this, "Could not get autocomplete predictions!", e);

                    // Resolvable Play services errors go to the resolver; any other error shows an
                    // empty suggestion list.
                    if (e instanceof ResolvableApiException) {
                        googlePlayErrorResolver.handleError((ResolvableApiException) e);
                    } else {
                        setSuggestions(new ArrayList<>());
                    }
                }
        ));
    }

    private void setSuggestions(List<AutocompletePredictionItem> items) {

        Cursor cursor = null;

        // A null list builds an adapter with no cursor and keeps the previous searchResult.
        if (items != null) {
            this.searchResult = items;
            cursor = AutocompletePredictionCursor.getCursor(items);
        }

        // A new adapter is built for each result set, so the footer and the click listener are
        // applied again every time.
        AutocompletePredictionAdapter adapter = new AutocompletePredictionAdapter(fragmentActivity, cursor, false, resultLayoutId, textBoxId);
        adapter.setOnItemClickListener(this);
        adapter.setFooterView(searchResultFooterView);

        searchView.setSuggestionsAdapter(adapter);
    }

    @Override
    public void configure(FragmentActivity activity, SearchView searchView, int resultLayoutId, int textBoxId, LatLngBounds searchBounds, AutocompleteListener autocompleteListener) {
        this.fragmentActivity = activity;
        this.searchView = searchView;

        // Assumes current activity is the searchable activity
        SearchManager searchManager = (SearchManager) this.fragmentActivity.getSystemService(Context.SEARCH_SERVICE);
        this.searchView.setSearchableInfo(searchManager.getSearchableInfo(this.fragmentActivity.getComponentName()));
        this.searchView.setOnSearchClickListener(this);
        this.searchView.setOnCloseListener(this);
        this.searchView.setOnQueryTextListener(this);

        this.resultLayoutId = resultLayoutId;
        this.textBoxId = textBoxId;
        this.searchBounds = searchBounds;
        this.autocompleteListener = autocompleteListener;

        // The resolver is bound to this activity, so each configure call replaces it along with
        // the view and ids.
        this.googlePlayErrorResolver = new GooglePlayErrorResolver(fragmentActivity, this);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean onClose() {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        search(newText);
        // Returning false here and on submit leaves the SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        search(query);
        return false;
    }

    @Override
    public void tryConnectAgainToGooglePlayServices() {
        // A resolution that could not be started ends autocomplete with a null item, so the
        // listener must accept null.
        autocompleteListener.onAutocompleteFinished(null);
    }

    @Override
    public void resolveGooglePlayErrorCanceled() {
        // Cancelling the Play services error dialog closes the whole activity.
        fragmentActivity.finish();
    }

    @Override
    public void onItemClick(AutocompletePredictionItem item, int position) {
        autocompleteListener.onAutocompleteFinished(item);
    }

    @Override
    public void setTypeFilter(TypeFilter typeFilter) {
        this.typeFilter = typeFilter;
    }

    @Override
    public List<AutocompletePredictionItem> getSearchResults() {
        return this.searchResult;
    }

    @Override
    public void setSearchResultFooter(View footer) {
        this.searchResultFooterView = footer;
    }

    @Override
    public void setSearchResult(ArrayList<AutocompletePredictionItem> items) {
        // Items set here replace the shown suggestions just as search results do, and unless null
        // they become the list that getSearchResults returns.
        setSuggestions(items);
    }

    @Override
    public void setMinSearchTextLength(int minSearchTextLength) {
        this.minSearchTextLength = minSearchTextLength;
    }
}
