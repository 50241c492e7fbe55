package at.solvonex.mobile.csslib.location.rx;

import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;

import x5.h_2;

/**
 * Turns PlacesClient tasks into reactive results. A null task result completes without a value.
 */
public interface RxGooglePlacesApi
{
	h_2<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request);

	h_2<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);

}
