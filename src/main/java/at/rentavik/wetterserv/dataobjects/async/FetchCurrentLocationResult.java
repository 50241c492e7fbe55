/*
 * Carries the outcome of a current-location lookup in one of four forms: a Google Play services
 * ConnectionResult, a no-address flag, a no-location flag, or a found name with coordinates. The
 * three static factories each set one failure marker on an otherwise default object, with false
 * flags, null name and 0.0 coordinates. The public constructor is the success form. Callers check
 * the flags and connectionResult before reading name, lat and lng.
 */
package at.rentavik.wetterserv.dataobjects.async;

import com.google.android.gms.common.ConnectionResult;

public class FetchCurrentLocationResult {
    private boolean noAddressesFound;
    private boolean noLocationFound;
    private ConnectionResult connectionResult;
    private String name;
    private double lat;
    private double lng;

    /**
     * Private, so the failure forms come only from the factories below.
     */
    private FetchCurrentLocationResult() {
        super();
    }

    /**
     * Only connectionResult is set here; both flags stay false and the name stays null.
     */
    public static FetchCurrentLocationResult fromConnectionResult(ConnectionResult connectionResult) {
        final FetchCurrentLocationResult result = new FetchCurrentLocationResult();
        result.connectionResult = connectionResult;
        return result;
    }

    public static FetchCurrentLocationResult withNoAddressesFound() {
        final FetchCurrentLocationResult result = new FetchCurrentLocationResult();
        result.noAddressesFound = true;
        return result;
    }

    public static FetchCurrentLocationResult withNoLocationFound() {
        final FetchCurrentLocationResult result = new FetchCurrentLocationResult();
        result.noLocationFound = true;
        return result;
    }

    /**
     * Success form: both flags stay false and connectionResult stays null, which is how callers
     * tell it apart from the factory results.
     */
    public FetchCurrentLocationResult(String name, double lat, double lng) {
        this.name = name;
        this.lat = lat;
        this.lng = lng;
    }

    public boolean isNoAddressesFound() {
        return noAddressesFound;
    }

    public boolean isNoLocationFound() {
        return noLocationFound;
    }

    public ConnectionResult getConnectionResult() {
        return connectionResult;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "FetchCurrentLocationResult{" +
                "name='" + name + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                ", noLocationFound=" + noLocationFound +
                ", noAddressesFound=" + noAddressesFound +
                ", connectionResult=" + connectionResult +
                '}';
    }
}
