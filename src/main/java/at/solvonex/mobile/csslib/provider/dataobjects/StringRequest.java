/*
 * Sends a plain string as the request body, optionally with custom connect and read timeouts, and
 * builds StringResponse objects for results. It extends the raw Request type, so its response
 * factories return raw Response values.
 */
package at.solvonex.mobile.csslib.provider.dataobjects;

import java.io.InputStream;

public class StringRequest extends Request {
    private String requestData;

    public StringRequest(String url, Request.HttpMethod httpMethod, String requestData) {
        super(url, httpMethod);
        this.requestData = requestData;
    }


    public StringRequest(String url, Request.HttpMethod httpMethod, int connectionTimeout, int readTimeout, String requestData) {
        super(url, httpMethod, connectionTimeout, readTimeout);
        this.requestData = requestData;
    }

    @Override
    public String getRequestData() {
        return requestData;
    }

    @Override
    public Response getResponse(int resultCode, String resultMessage, ResponseHeader responseHeader) {
        return new StringResponse(resultCode, resultMessage, responseHeader);
    }

    @Override
    public Response getResponse(InputStream data, ResponseHeader responseHeader) {
        StringResponse response = new StringResponse(responseHeader);
        // The response is parsed before it is returned, so callers get it ready to read.
        response.parse(data);

        return response;
    }
}
