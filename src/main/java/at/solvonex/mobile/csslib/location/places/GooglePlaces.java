package at.solvonex.mobile.csslib.location.places;

import at.solvonex.mobile.csslib.location.ui.placesautocomplete.AutocompletePredictionItem;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;

import java.util.List;

import io.reactivex.Single;

/**
 * Facade over the Places client for place details and autocomplete. GooglePlacesImpl logs each
 * call together with its request parameters.
 */
public interface GooglePlaces
{
	// Get place details from place id
	Single<Place> fetchPlace(FetchPlaceRequest request);

	// Get auto complete predictions from search query and other parameters
	Single<List<AutocompletePredictionItem>> findAutocompletePredictions(FindAutocompletePredictionsRequest request);

}
