// Stand-in for Google's Places SDK com.google.android.libraries.places.api.Places: the client it
// creates answers from the gazetteer data file (stubs/resources/gazetteer.csv) instead of Google's servers.
package com.google.android.libraries.places.api;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.CharacterStyle;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.List;

import gazetteer.Gazetteer;

public final class Places {

    /** Google returns at most five predictions. */
    private static final int MAX_PREDICTIONS = 5;

    private static boolean initialized;

    private Places() {}

    public static synchronized void initialize(Context context, String apiKey) {
        initialized = true;
    }

    public static synchronized PlacesClient createClient(Context context) {
        if (!initialized) throw new IllegalStateException("Places must be initialized first.");
        return new GazetteerClient();
    }

    private static final class GazetteerClient implements PlacesClient {
        @Override
        public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
            Gazetteer.Entry e = Gazetteer.byId(request.getPlaceId());
            // The failure is a plain Exception, not the ApiException the Places SDK fails with, so
            // no status code can be read from it.
            if (e == null) return Tasks.forException(new Exception("NOT_FOUND: " + request.getPlaceId()));
            LatLng latLng = new LatLng(e.latitude, e.longitude);
            return Tasks.forResult(FetchPlaceResponse.newInstance(new Place() {
                @Override
                public String getId() {
                    return e.id;
                }

                @Override
                public LatLng getLatLng() {
                    return latLng;
                }
            }));
        }

        @Override
        public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
            // Every gazetteer entry is a place name (a geocode), so each type filter lets it pass.
            RectangularBounds r = request.getLocationRestriction();
            LatLngBounds bounds = r == null ? null : new LatLngBounds(r.getSouthwest(), r.getNortheast());
            List<AutocompletePrediction> predictions = new ArrayList<>();
            for (Gazetteer.Entry e : Gazetteer.search(request.getQuery())) {
                if (predictions.size() == MAX_PREDICTIONS) break;
                if (bounds != null && !bounds.contains(new LatLng(e.latitude, e.longitude))) continue;
                predictions.add(new AutocompletePrediction() {
                    @Override
                    public String getPlaceId() {
                        return e.id;
                    }

                    @Override
                    public SpannableString getFullText(CharacterStyle matchStyle) {
                        // This stub ignores matchStyle and styles no text, unlike the Places SDK,
                        // which applies the style to the parts that match the query.
                        return new SpannableString(e.getFullText());
                    }
                });
            }
            return Tasks.forResult(FindAutocompletePredictionsResponse.newInstance(predictions));
        }
    }
}
