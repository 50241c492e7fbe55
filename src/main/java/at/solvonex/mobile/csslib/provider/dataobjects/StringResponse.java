/*
 * A response that reads the whole body into one string when parse is called.
 */
package at.solvonex.mobile.csslib.provider.dataobjects;

import at.solvonex.mobile.csslib.helper.StreamHelper;

import java.io.InputStream;

/**
 * A response whose data is the body as text.
 */
public class StringResponse extends Response<String> {
    /**
     * Stays null until parse has run.
     */
    private String responseData;

    public StringResponse(int resultCode, String resultMessage, ResponseHeader responseHeader) {
        super(resultCode, resultMessage, responseHeader);
    }

    public StringResponse(ResponseHeader responseHeader) {
        super(responseHeader);
    }

    @Override
    public String getResponseData() {
        return responseData;
    }

    @Override
    public void parse(InputStream data) {
        // Reads the whole stream into memory, so this suits only bodies of modest size.
        responseData = StreamHelper.convertStreamToString(data);
    }
}
