// Stand-in for Google Play services' com.google.android.gms.common.api.ResolvableApiException: a
// failed call whose status carries an intent that lets the user resolve it.
package com.google.android.gms.common.api;

import android.app.PendingIntent;

/**
 * Extends Exception directly here; in Play services it extends ApiException.
 */
public class ResolvableApiException extends Exception {

    private final Status status;

    public ResolvableApiException(Status status) {
        super(status.getStatusCode() + ": resolution required");
        this.status = status;
    }

    public int getStatusCode() {
        return status.getStatusCode();
    }

    public PendingIntent getResolution() {
        return status.getResolution();
    }
}
