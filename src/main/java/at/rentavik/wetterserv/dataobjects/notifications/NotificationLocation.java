/*
 * One element of a location list body. Jackson writes the private fields under their capitalised
 * keys, and the coordinates become text through the NumberFormatter passed in.
 */
package at.rentavik.wetterserv.dataobjects.notifications;

import com.fasterxml.jackson.annotation.JsonProperty;

import app.notifications.NumberFormatter;

/**
 * One location in the list sent to SetLocationList; the coordinates are sent as formatted text.
 */
public class NotificationLocation {
    private @JsonProperty("Lat") String lat;
    private @JsonProperty("Lng") String lng;
    private @JsonProperty("City") String city;
    private @JsonProperty("Street") String street;
    /**
     * The constructor does not set this, so it stays null unless setZamgLocationId is called.
     */
    private @JsonProperty("ZamgLocationId") String zamgLocationId;

    public NotificationLocation(NumberFormatter formatter, double lat, double lng, String city, String street) {
        // Formatting happens once, here; later changes to the formatter do not affect this object.
        this.lat = formatter.formatValue(lat);
        this.lng = formatter.formatValue(lng);
        this.city = city;
        this.street = street;
    }

    public void setZamgLocationId(String zamgLocationId) {
        this.zamgLocationId = zamgLocationId;
    }
}
