/*
 * Turns a failed Play services connection into a checked exception that keeps the full result for
 * the caller.
 */
package at.solvonex.mobile.csslib.location.rx;

import com.google.android.gms.common.ConnectionResult;

/**
 * A failed GoogleApiClient connection; the result tells why and may carry a resolution.
 */
public class GoogleApiConnectionException extends Exception {
	private final ConnectionResult connectionResult;

	public GoogleApiConnectionException(ConnectionResult connectionResult) {
		// Reads the error code at once, so a null result fails right here with a
		// NullPointerException.
		super("GoogleApiClient connection failed with error code " + connectionResult.getErrorCode());
		this.connectionResult = connectionResult;
	}

	/**
	 * The caller can look at this result to decide whether the error can be resolved.
	 */
	public ConnectionResult getConnectionResult() {
		return connectionResult;
	}
}
