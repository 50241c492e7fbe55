/*
 * Adapts the Maybe-based Places calls of RxGooglePlacesApi into Singles: a place fetch is
 * unwrapped to its Place, and an autocomplete response is flattened into a list of
 * AutocompletePredictionItem holding the plain full text and the place id. Each stream is wrapped
 * by RxLogging with a message built from the request when the method is called.
 */
package at.solvonex.mobile.csslib.location.places;

import at.solvonex.mobile.csslib.location.rx.RxGooglePlacesApi;
import at.solvonex.mobile.csslib.location.ui.placesautocomplete.AutocompletePredictionItem;
import at.solvonex.mobile.csslib.rx.RxLogging;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Single;

public class GooglePlacesImpl implements GooglePlaces
{
	private final RxGooglePlacesApi rxGooglePlacesApi;

	GooglePlacesImpl(RxGooglePlacesApi rxGooglePlacesApi)
	{
		this.rxGooglePlacesApi = rxGooglePlacesApi;
	}

	@Override
	public Single<Place> fetchPlace(FetchPlaceRequest request)
	{
		// An empty Maybe, from a task that finished with a null response, becomes a
		// NoSuchElementException at toSingle, so callers get either a Place or an error.
		return rxGooglePlacesApi
			.fetchPlace(request)
			.map(FetchPlaceResponse::getPlace)
			.toSingle()
			.compose(RxLogging.logSingle(this, "Get place details by id: " + request.getPlaceId()));
	}

	@Override
	public Single<List<AutocompletePredictionItem>> findAutocompletePredictions(FindAutocompletePredictionsRequest request)
	{
		// flatMapSingle likewise signals NoSuchElementException if the response Maybe is empty.
		return rxGooglePlacesApi
			.findAutocompletePredictions(request)
			.flatMapSingle(this::convertAutocompletePredictions)
			.compose(RxLogging.logSingle(this, "Get autocomplete predictions for query: " + request.getQuery() + ", bounds: " + request.getLocationRestriction() + ", filter: " + request.getTypeFilter()));
	}

	private Single<List<AutocompletePredictionItem>> convertAutocompletePredictions(FindAutocompletePredictionsResponse response)
	{
		// An empty prediction list gives an empty list, not an error; passing null to getFullText
		// takes the text without highlight styling.
		return Observable
			.fromIterable(response.getAutocompletePredictions())
			.map(prediction -> new AutocompletePredictionItem(prediction.getFullText(null).toString(), prediction.getPlaceId()))
			.toList();
	}

}
