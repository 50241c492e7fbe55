// Stand-in for Google's Places SDK com.google.android.libraries.places.api.model.Place.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * Only three Field values and two getters; the SDK Place has many more of both.
 */
public abstract class Place {

    public enum Field { ID, NAME, LAT_LNG }

    public abstract String getId();

    public abstract LatLng getLatLng();
}
