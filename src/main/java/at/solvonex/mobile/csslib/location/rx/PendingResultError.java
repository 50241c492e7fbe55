/*
 * Carries the Status of an unsuccessful pending result as a checked exception.
 */
package at.solvonex.mobile.csslib.location.rx;

import com.google.android.gms.common.api.Status;

/**
 * A PendingResult that ended without success.
 */
public class PendingResultError extends Exception {
	private final Status status;

	public PendingResultError(Status status) {
		// Reads the status code at once, so a null status fails here.
		super("Status code " + status.getStatusCode());
		this.status = status;
	}

	public Status getStatus() {
		return status;
	}
}
