/*
 * Declares setup and result access for a place-search box that shows autocomplete predictions as
 * suggestions. configure binds the activity, the search view, the result row layout and text view
 * ids, a search area and the listener told about the chosen item.
 */
package at.solvonex.mobile.csslib.location.ui.placesautocomplete;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.model.TypeFilter;

import java.util.ArrayList;
import java.util.List;

public interface AutocompleteManager {
    void configure(FragmentActivity activity, SearchView searchView, int resultLayoutId, int textBoxId, LatLngBounds searchBounds, AutocompleteListener autocompleteListener);
    void setTypeFilter(TypeFilter typeFilters);
    List<AutocompletePredictionItem> getSearchResults();
    void setSearchResultFooter(View footer);
    void setSearchResult(ArrayList<AutocompletePredictionItem> items);
    void setMinSearchTextLength(int minSearchTextLength);
}
