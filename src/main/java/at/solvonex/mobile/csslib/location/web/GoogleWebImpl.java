/*
 * Builds Google Places web service URLs for nearby searches and place details, sends them as GET
 * requests through a web data provider, and parses the JSON into typed responses. Both public
 * methods wrap the work in Single.fromCallable, so nothing is sent until subscription, and the
 * request runs on the subscribing thread. sendRequest returns the parsed data for result code 0
 * and throws a GoogleWebApiException for any other code, which the Single delivers as an error.
 * The API key and language given at construction go into every URL.
 */
package at.solvonex.mobile.csslib.location.web;

import at.solvonex.mobile.csslib.location.web.dataobjects.DetailSearchResponse;
import at.solvonex.mobile.csslib.location.web.dataobjects.PlaceSearchResponse;
import at.solvonex.mobile.csslib.provider.dataobjects.JSONRequest;
import at.solvonex.mobile.csslib.provider.dataobjects.Request;
import at.solvonex.mobile.csslib.provider.dataobjects.Response;
import at.solvonex.mobile.csslib.provider.web.WebDataProvider;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.android.gms.maps.model.LatLng;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import io.reactivex.Single;

public class GoogleWebImpl implements GoogleWeb {

    private final WebDataProvider webDataProvider;
    private final String googleWebApiKey;
    private final String googlePlacesLanguage;

     GoogleWebImpl(WebDataProvider webDataProvider,
                   String googleWebApiKey,
                   String googlePlacesLanguage) {
        this.webDataProvider = webDataProvider;
        this.googleWebApiKey = googleWebApiKey;
        this.googlePlacesLanguage = googlePlacesLanguage;
    }

    @Override
    public Single<PlaceSearchResponse> getNearbySearchResults(LatLng latLng, int distance, List<String> types) {
        // The URL is built inside the callable as well, so a null location fails only at
        // subscription, as an error of the Single.
        return Single.fromCallable(() -> {
            String url = buildNearbySearchUrl(latLng, distance, types);
            // The anonymous TypeReference subclass keeps the full generic response type at
            // runtime, so Jackson knows which class to parse into.
            final JSONRequest<PlaceSearchResponse> request = new JSONRequest<>(
                    url,
                    Request.HttpMethod.GET,
                    new TypeReference<PlaceSearchResponse>() {
                    });

            return sendRequest(request);
        });
    }

    @Override
    public Single<DetailSearchResponse> getPlaceDetails(String placeId) {
        return Single.fromCallable(() -> {
            String url = buildPlaceDetailSearchUrl(placeId);
            final JSONRequest<DetailSearchResponse> request = new JSONRequest<>(
                    url,
                    Request.HttpMethod.GET,
                    new TypeReference<DetailSearchResponse>() {
                    });

            return sendRequest(request);
        });
    }

    // Place Details Service
    private String buildPlaceDetailSearchUrl(String placeId) {
        return "https://maps.googleapis.com/maps/api/place/details/json?placeid=" + placeId + "&key=" + googleWebApiKey + "&language=" + googlePlacesLanguage;
    }

    //URL Builder
    @SuppressWarnings("SpellCheckingInspection")
    private String buildNearbySearchUrl(LatLng latLng, int distance, List<String> types) {
        // types are joined with |
        StringBuilder typesBuilder = new StringBuilder();
        // The separator is empty only before the first type, so [cafe, bar] gives cafe|bar with no
        // leading bar, and an empty list leaves the types value empty.
        String separator = "";
        for (String type : types) {
            typesBuilder.append(separator);
            typesBuilder.append(type);
            separator = "|";
        }

        String template = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?" +
                "key=%s" +
                "&location=%s,%s" +
                "&radius=%s" +
                "&rankby=prominence" +
                "&sensor=true" +
                "&language=%s" +
                "&types=%s";
        // The radius is an int formatted through %s, so 500 appears as 500. The coordinates are
        // already strings by this point.
        return String.format(template,
                googleWebApiKey,
                formatDoubleForGoogleMapsUrl(latLng.latitude),
                formatDoubleForGoogleMapsUrl(latLng.longitude),
                distance,
                googlePlacesLanguage,
                typesBuilder.toString());
    }

    private static String formatDoubleForGoogleMapsUrl(double d) {
        // Locale.US symbols force a dot as the decimal separator whatever the device locale is.
        // The pattern fixes seven fraction digits, so 48.2082 becomes 48.2082000 and -16.37
        // becomes -16.3700000.
        DecimalFormat nf = new DecimalFormat("#.0000000", new DecimalFormatSymbols(Locale.US));
        return nf.format(d);
    }

    //Helper for sending requests to the Google WEB API
    private <T> T sendRequest(Request<T> request) {
        final Response response = webDataProvider.performRequest(request);
        // Only code 0 counts as success. Otherwise the exception carries the provider's code and
        // message.
        if (response.getResultCode() == 0) {
            return (T) response.getResponseData();
        } else {
            throw new GoogleWebApiException(response.getResultCode(), response.getResultMessage());
        }
    }

}
