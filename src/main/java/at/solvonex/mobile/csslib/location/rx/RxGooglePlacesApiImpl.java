/*
 * Forwards each request to the wrapped PlacesClient and adapts the returned Task with
 * RxGoogleApi.fromTask.
 */
package at.solvonex.mobile.csslib.location.rx;

import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import io.reactivex.Maybe;

public class RxGooglePlacesApiImpl implements RxGooglePlacesApi
{
	private final PlacesClient placesClient;

	public RxGooglePlacesApiImpl(PlacesClient placesClient)
	{
		this.placesClient = placesClient;
	}

	@Override
	public Maybe<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request)
	{
		// The client call is made as soon as this method runs, before any subscription. Every call
		// therefore sends a request even if the Maybe is never subscribed, and resubscribing only
		// listens to the same task again.
		return RxGoogleApi.fromTask(placesClient.fetchPlace(request));
	}

	@Override
	public Maybe<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request)
	{
		return RxGoogleApi.fromTask(placesClient.findAutocompletePredictions(request));

	}
}
