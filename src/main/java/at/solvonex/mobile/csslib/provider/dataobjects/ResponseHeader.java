/*
 * A mutable holder for the content type, encoding and length of a response, with a readable
 * toString.
 */
package at.solvonex.mobile.csslib.provider.dataobjects;

/**
 * The content headers of an HTTP response.
 */
public class ResponseHeader {
    private String contentType;
    private String contentEncoding;
    /**
     * Held as an int, and 0 if never set.
     */
    private int contentLength;

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setContentEncoding(String contentEncoding) {
        this.contentEncoding = contentEncoding;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    @Override
    public String toString() {
        // Unset text fields print as null and an unset length as 0, for example (type: null |
        // encoding: null | length: 0).
        return String.format("(type: %s | encoding: %s | length: %d)", contentType, contentEncoding, contentLength);
    }
}
