/*
 * Base result of an HTTP request, carrying a result code, a message, the response header and data
 * parsed by a subclass. The header-only constructor starts at code 0 with a null message. parse
 * then sets the data and, on failure, changes the code and message through the setters.
 */
package at.solvonex.mobile.csslib.provider.dataobjects;

import java.io.InputStream;

public abstract class Response<T> {
    private int resultCode;
    private String resultMessage;
    private ResponseHeader responseHeader;

    public Response(int resultCode, String resultMessage, ResponseHeader responseHeader) {
        this.resultCode = resultCode;
        this.resultMessage = resultMessage;
        this.responseHeader = responseHeader;
    }

    public Response(ResponseHeader responseHeader) {
        this(0, null, responseHeader);
    }

    public abstract T getResponseData();

    public abstract void parse(InputStream data);

    public ResponseHeader getResponseHeader() {
        return responseHeader;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    @Override
    public String toString() {
        // Calls toString on the header directly, so the header must be set.
        return String.format("Response: (code: %d | message: %s | header: %s)", getResultCode(), getResultMessage(), getResponseHeader().toString());
    }
}
