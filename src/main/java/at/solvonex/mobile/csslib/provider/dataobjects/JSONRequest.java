/*
 * Builds an HTTP request whose body is a Java object serialized to JSON by the shared
 * DefaultObjectMapper. A successful response body is parsed back through a JSONResponse using the
 * stored TypeReference. Both constructors set the Content-Type header to application/json, and the
 * data-object constructor also fixes the method to POST.
 */
package at.solvonex.mobile.csslib.provider.dataobjects;

import at.solvonex.mobile.csslib.helper.DefaultObjectMapper;
import at.solvonex.mobile.csslib.log.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.InputStream;

/**
 * This class represents a request containing a java object which will be serialized to a json string before requesting
 */
public class JSONRequest<T> extends Request<T> {
    private TypeReference<?> typeReference;
    /**
     * Stays null when the constructor without a data object is used.
     */
    private Object dataObject;

    public JSONRequest(String url, Object dataObject, TypeReference<?> typeReference) {
        this(url, HttpMethod.POST, typeReference);
        this.dataObject = dataObject;
    }

    public JSONRequest(String url, Request.HttpMethod httpMethod, TypeReference<?> typeReference) {
        super(url, httpMethod);
        getHeaderFields().put("Content-Type", "application/json");
        this.typeReference = typeReference;
    }

    @Override
    public String getRequestData() {
        String requestData = null;

        try {
            // The object is serialized again on each call, so later changes to it show up in the
            // body.
            requestData = DefaultObjectMapper.getInstance().writeValueAsString(dataObject);
        } catch (JsonProcessingException e) {
            Log.w(this, "Could not serialize data object as json string to send via POST request!", e);
        }

        // Returns null if serialization failed, after logging the error.
        return requestData;
    }

    @Override
    public JSONResponse<T> getResponse(int resultCode, String resultMessage, ResponseHeader responseHeader) {
        return new JSONResponse<T>(resultCode, resultMessage, responseHeader);
    }

    @Override
    public JSONResponse<T> getResponse(InputStream data, ResponseHeader responseHeader) {
        JSONResponse<T> response = new JSONResponse<T>(typeReference, responseHeader);
        // Parse errors do not throw; JSONResponse records them in its result code and message.
        response.parse(data);

        return response;
    }
}
