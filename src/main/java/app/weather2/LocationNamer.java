/*
 * Turns addresses into display names for weather locations. applyAddress splits a comma-separated
 * address string into street and city on a WeatherLocation. formatAddress picks the most specific
 * name from a geocoded Address and inserts it into a toolbar format, which the constructor reads
 * once from resources.
 */
package app.weather2;

import android.content.Context;
import android.location.Address;

import at.solvonex.mobile.csslib.log.Log;
import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.dataobjects.WeatherLocation;

public class LocationNamer {
    private static final String TAG = LocationNamer.class.getSimpleName();
    private final String toolbarFormat;
    private Context context;

    public LocationNamer(Context context) {
        this.context = context;

        toolbarFormat = context.getResources().getString(R.string.current_location_toolbar_format_string);
    }

    public static void applyAddress(WeatherLocation location, String address) {
        if(location == null || address == null || address.isEmpty()) {
            return;
        }
        // The limit of 3 keeps any further commas inside the last part. "Main St 1, Vienna,
        // Austria" gives street "Main St 1" and city " Vienna" with its leading space kept.
        // "Vienna, Austria" gives city "Vienna" and leaves the street untouched.
        String[] parts = address.split(",", 3);
        if (parts.length == 3) {
            location.setStreet(parts[0]);
            location.setCity(parts[1]);

            Log.d(TAG, "Extracted street: '%s' and city: '%s' from address.");
        } else if (parts.length == 2 || parts.length == 1) {
            location.setCity(parts[0]);

            Log.d(TAG, "Extracted city: '%s' from address.");
        }
    }

    public String formatAddress(Address address) {
        if (address != null) {
            String city = address.getLocality();
            String subLocality = address.getSubLocality();
            String country = address.getCountryName();
            // Prefers locality, then sub-locality, then country alone. Otherwise it falls back to
            // the default name. A missing country is left out.
            String countrySuffix = country != null && !country.isEmpty() ? ", " + country : "";
            if (city != null && !city.isEmpty()) {
                return fillFormat(city + countrySuffix);
            } else if (subLocality != null && !subLocality.isEmpty()) {
                return fillFormat(subLocality + countrySuffix);
            } else if (country != null && !country.isEmpty()) {
                return fillFormat(country);
            }
        }
        return context.getResources().getString(R.string.current_location_default_name);
    }

    private String fillFormat(String address) {
        // Replaces every "%%" literally, with no printf formatting. A format "Near %%" with
        // "Vienna, Austria" gives "Near Vienna, Austria".
        return this.toolbarFormat.replace("%%", address);
    }
}
