// Stand-in for Google Play services' com.google.android.gms.common.api.Status: a status code with an
// optional resolution (for example the intent that turns location on).
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public final class Status implements Result {

    private final int statusCode;
    private final PendingIntent resolution;

    /**
     * Drops the message, which Play services keeps for getStatusMessage.
     */
    public Status(int statusCode, String statusMessage, PendingIntent resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    public boolean isSuccess() {
        return statusCode <= 0;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public PendingIntent getResolution() {
        return resolution;
    }

    @Override
    public Status getStatus() {
        return this;
    }
}
