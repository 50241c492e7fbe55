package at.solvonex.mobile.csslib.location.web;

import at.solvonex.mobile.csslib.location.web.dataobjects.DetailSearchResponse;
import at.solvonex.mobile.csslib.location.web.dataobjects.PlaceSearchResponse;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import io.reactivex.Single;

/**
 * Service layer for requests against the Google Web API.
 */
public interface GoogleWeb {
    /**
     * Success status string for responses from this API.
     */
    String STATUS_OK = "OK";

    /**
     * Performs a nearby search around the given location.
     *
     * @param latLng         center of the search
     * @return deferred search response
     */
    Single<PlaceSearchResponse> getNearbySearchResults(LatLng latLng, int distance, List<String> types);
    /**
     * Looks up details for one place by its id.
     */
    Single<DetailSearchResponse> getPlaceDetails(String placeId);
}
