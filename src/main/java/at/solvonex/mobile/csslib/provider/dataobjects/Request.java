/*
 * Base description of an HTTP request: URL, GET or POST, connect and read timeouts, a mutable
 * header map and an optional body string. Subclasses decide how a response is built, through one
 * factory that takes a status code and message and another that parses a response body stream.
 */
package at.solvonex.mobile.csslib.provider.dataobjects;

import java.io.InputStream;
import java.util.HashMap;

public abstract class Request<T> {
    /**
     * Both defaults are 10000 and are used by the two-argument constructor.
     */
    private final static int DEFAULT_READ_TIMEOUT = 10000;
    private final static int DEFAULT_CONNECT_TIMEOUT = 10000;

    private String url;
    private HttpMethod httpMethod;
    private int connectionTimeout, readTimeout;
    private HashMap<String, String> headerFields;

    public Request(String url, HttpMethod httpMethod) {
        this(url, httpMethod, DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT);
    }

    public Request(String url, HttpMethod httpMethod, int connectionTimeout, int readTimeout) {
        this.url = url;
        this.headerFields = new HashMap<String, String>();
        this.connectionTimeout = connectionTimeout;
        this.readTimeout = readTimeout;
        this.httpMethod = httpMethod;
    }

    public abstract Response<T> getResponse(int resultCode, String resultMessage, ResponseHeader responseHeader);
    public abstract Response<T> getResponse(InputStream data, ResponseHeader responseHeader);


    public String getRequestData() {
        // Null by default, meaning no body; subclasses override it to supply one.
        return null;
    }

    public String getUrl() {
        return url;
    }

    public HashMap<String, String> getHeaderFields() {
        // Returns the live map, so subclass constructors and other callers add headers by changing
        // it directly.
        return headerFields;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHttpMethod(HttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    /**
     * Replaces the whole map, which drops any headers already added, including a Content-Type set
     * by a subclass constructor.
     */
    public void setHeaderFields(HashMap<String, String> headerFields) {
        this.headerFields = headerFields;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public enum HttpMethod {
        GET, POST
    }
}
