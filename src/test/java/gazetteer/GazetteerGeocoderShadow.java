/*
 * Robolectric shadow for Geocoder.getFromLocation. It turns each entry that Gazetteer.nearest
 * returns for the position and maxResults into an Address in the default locale, with locality,
 * country name and coordinates set. Entries keep the order nearest gives them. A new list is built
 * on each call, and it is empty when nearest finds nothing.
 */
package gazetteer;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test setup (robolectric.properties): Robolectric's Geocoder finds no address by itself, so reverse
 * geocoding answers with the nearest places of the stand-ins' gazetteer.
 */
@Implements(Geocoder.class)
public class GazetteerGeocoderShadow {

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> addresses = new ArrayList<>();
        for (Gazetteer.Entry e : Gazetteer.nearest(latitude, longitude, maxResults)) {
            Address a = new Address(Locale.getDefault());
            a.setLocality(e.name);
            a.setCountryName(e.country);
            a.setLatitude(e.latitude);
            a.setLongitude(e.longitude);
            addresses.add(a);
        }
        return addresses;
    }
}
