/*
 * Reactive contract over the Places client. Each call yields the raw response, completes empty
 * when the underlying task returns null, or errors with the task's failure.
 */
package at.solvonex.mobile.csslib.location.rx;

import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;

import io.reactivex.Maybe;

public interface RxGooglePlacesApi
{
	Maybe<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request);

	Maybe<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);

}
