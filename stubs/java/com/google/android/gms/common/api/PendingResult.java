// Stand-in for Google Play services' com.google.android.gms.common.api.PendingResult.
package com.google.android.gms.common.api;

public interface PendingResult<R extends Result> {
    void setResultCallback(ResultCallback<? super R> callback);
}
