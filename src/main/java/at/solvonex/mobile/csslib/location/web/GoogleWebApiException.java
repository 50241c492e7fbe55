/*
 * Reports a failed Google web request as an unchecked exception that keeps the provider's result
 * code.
 */
package at.solvonex.mobile.csslib.location.web;

/**
 * A failed request to the Google web API, with the web data provider's result code.
 */
public class GoogleWebApiException extends RuntimeException {
    /**
     * The web data provider's code for the failed request, kept apart from the message.
     */
    private final int resultCode;

    public GoogleWebApiException(int resultCode, String message) {
        super(message);
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
