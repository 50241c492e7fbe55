// Stand-in for Google's Places SDK com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.model.TypeFilter;

public final class FindAutocompletePredictionsRequest {

    private final String query;
    private final TypeFilter typeFilter;
    private final RectangularBounds locationRestriction;

    private FindAutocompletePredictionsRequest(Builder b) {
        query = b.query;
        typeFilter = b.typeFilter;
        locationRestriction = b.locationRestriction;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getQuery() {
        return query;
    }

    public TypeFilter getTypeFilter() {
        return typeFilter;
    }

    public RectangularBounds getLocationRestriction() {
        return locationRestriction;
    }

    /**
     * Holds only query, type filter and location restriction; the SDK builder also sets countries,
     * session token, origin and location bias.
     */
    public static final class Builder {
        private String query = "";
        private TypeFilter typeFilter;
        private RectangularBounds locationRestriction;

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public Builder setTypeFilter(TypeFilter typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public Builder setLocationRestriction(RectangularBounds locationRestriction) {
            this.locationRestriction = locationRestriction;
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(this);
        }
    }
}
