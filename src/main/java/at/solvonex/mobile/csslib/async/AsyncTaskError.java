/*
 * Passes a failed task's code and message, both fixed at creation, to whoever handles the error.
 */
package at.solvonex.mobile.csslib.async;

/**
 * The error of a failed task: a code (the provider's negative codes, or an HTTP-like code) and a
 * message.
 */
public class AsyncTaskError {
	private final int errorCode;
	private final String errorMessage;

	/**
	 * Neither value is checked, so a null message is kept as it is.
	 */
	public AsyncTaskError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
