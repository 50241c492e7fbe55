/*
 * Five location request outcomes, each with a fixed integer code from 0 to 4 in declaration order.
 */
package ui.base;

public enum LocationRequestState {
    CurrentLocationRequested(0),
    LocationRequested(1),
    NoLocations(2),
    CurrentLocationFailed(3),
    LocationRequestedFailed(4);
    
    private final int code;

    LocationRequestState(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
