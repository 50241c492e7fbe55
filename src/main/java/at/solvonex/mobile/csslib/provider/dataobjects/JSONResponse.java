/*
 * Holds the outcome of a JSON request: either just a status code and message, or a body parsed
 * from an input stream into the type given by a TypeReference. A deserialization failure does not
 * throw. It sets the result code to -5 and the message to the exception's text, and
 * getResponseData stays null.
 */
package at.solvonex.mobile.csslib.provider.dataobjects;

import at.solvonex.mobile.csslib.helper.DefaultObjectMapper;
import at.solvonex.mobile.csslib.log.Log;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.InputStream;

public class JSONResponse<T> extends Response<T> {
    private T responseData;
    private TypeReference<?> typeReference;

    public JSONResponse(int resultCode, String resultMessage, ResponseHeader responseHeader) {
        super(resultCode, resultMessage, responseHeader);
    }

    public JSONResponse(TypeReference<?> typeReference, ResponseHeader responseHeader) {
        super(responseHeader);
        this.typeReference = typeReference;
    }

    @Override
    public T getResponseData() {
        return responseData;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void parse(InputStream data) {
        //if no type reference is defined, try to parse to object
        if(typeReference == null) {
            typeReference = new TypeReference<T>() {};
        }

        try {
            // The cast is unchecked, so the runtime type comes from the TypeReference, not from T.
            responseData = (T) DefaultObjectMapper.getInstance().readValue(data, typeReference);
        } catch (Exception e) {
            // malformed data
            setResultCode(-5);
            setResultMessage(e.getLocalizedMessage());
            Log.w(this, "Could not deserialize json into object.", e);
        }
    }
}
