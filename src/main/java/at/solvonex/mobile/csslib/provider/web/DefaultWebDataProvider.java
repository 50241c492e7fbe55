/*
 * Performs one HTTP or HTTPS request per call on HttpURLConnection and turns the outcome into a
 * Response built by the Request itself. performRequest opens and configures the connection
 * (timeouts, then header fields), writes a body only for POST, and then reads the status. A 2xx
 * status passes the body stream, optionally wrapped for progress reporting, to the Request. Other
 * statuses, IOExceptions and any other Throwable become error responses with distinct negative
 * codes plus whatever error text the server sent. The connection is disconnected in a finally
 * block, and no state is kept between calls.
 */
package at.solvonex.mobile.csslib.provider.web;

import at.solvonex.mobile.csslib.helper.ProgressAwareInputStream;
import at.solvonex.mobile.csslib.helper.StreamHelper;
import at.solvonex.mobile.csslib.log.Log;
import at.solvonex.mobile.csslib.provider.dataobjects.Request;
import at.solvonex.mobile.csslib.provider.dataobjects.Response;
import at.solvonex.mobile.csslib.provider.dataobjects.ResponseHeader;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * Default implementation for a web data provider for performing {@link Request}s against a http server.
 */
public class DefaultWebDataProvider implements WebDataProvider {

  /**
   * Builds a {@link ResponseHeader} from a given {@link URLConnection}
   * 
   * @param connection
   *          The given {@link URLConnection}.
   * @return The built {@link ResponseHeader}
   */
  private ResponseHeader buildResponseHeader(final URLConnection connection) {
    // Copies content type, encoding and length into the header. Any exception, including the
    // NullPointerException from a null connection on the failure paths, is logged, and the partly
    // filled header is still returned.
    final ResponseHeader ret = new ResponseHeader();
    try {
      ret.setContentType(connection.getContentType());
      ret.setContentEncoding(connection.getContentEncoding());
      // getContentLength is -1 when the server sends no usable Content-Length.
      ret.setContentLength(connection.getContentLength());
    } catch (final Exception e) {
      Log.w(this, "Could not build response headers for url connection!", e);
    }
    return ret;
  }

  /**
   * Opens an {@link HttpURLConnection} for a given {@link URL}, depending on it's protocoll - either {@link HttpURLConnection} or {@link HttpsURLConnection}.<br>
   * The connection is then setup with the following configuration-objects from the given provided {@link Request}.
   * <ul>
   * <li> Timeout-Settings
   * <li> Header-Settings
   *
   * @param request
   *          An instance of a {@link Request}.
   * @return An open connection.
   * @throws IOException
   *           If connection could not be opened (failed to open underlying stream)
   */
  private HttpURLConnection createURLConnection(final Request<?> request) throws IOException {
    // TODO: What happens when protocoll is neither http nor https?

    final String urlStr = request.getUrl();

    /** get url connection from string representation */
    final URL url = new URL(urlStr);
    // Nothing is sent yet. Timeouts and request properties must be set before the first call that
    // connects (getOutputStream or getResponseCode); HttpURLConnection rejects request properties
    // once connected.
    final HttpURLConnection urlConnection = openURLConnection(url);

    // connection timeout
    setTimeouts(urlConnection, request);

    // headerfields
    setHeaderFields(urlConnection, request);

    // A malformed URL string throws MalformedURLException, an IOException, which performRequest
    // maps to code -3.
    return urlConnection;
  }

  /**
   * Tries to retrieve an errorMessage from given {@link HttpURLConnection}
   * 
   * @param connection
   *          The designated {@link HttpURLConnection}
   * @return The errorMessage as a {@link String}
   */
  private String getErrorMessage(final HttpURLConnection connection) {
    // The connection is null when createURLConnection threw before returning one.
    if (connection == null) {
      return null;
    }
    String errorMsg = null;
    InputStream errorStream = null;
    try {
      try {
        // The normal input stream is tried first. For an error status it throws IOException, which
        // is ignored here, and the error stream is read instead. If neither is available, the
        // result is null.
        errorStream = connection.getInputStream();

      } catch (final IOException e) {
        // mistake -> ignoring this exception, since as expected the next method
        // fetches the error stream, if at all
      }
      if (errorStream == null) {
        errorStream = connection.getErrorStream();
      }
      if (errorStream != null) {
        // The whole body is read into memory as a string and also logged at warning level.
        errorMsg = StreamHelper.convertStreamToString(errorStream);
        Log.w(this, errorMsg);
      }
    } finally {
      // Closed in finally, even when the conversion throws.
      StreamHelper.close(errorStream);
    }
    return errorMsg;
  }

  /**
   * Checks if the given {@link HttpURLConnection} returned a valid response code.
   * <ul>
   * <li>- Returns a {@link Response} with the expected status code, if this is a valid response
   * <li>- Returns a {@link Response} with the expected status code in case of an error
   * 
   * @param urlConnection
   *          The {@link HttpURLConnection} to fetch the response code from
   * @param request
   *          The {@link Request} to return the {@link Response}
   * @param listener
   *          optional {@link ProgressAwareInputStream.OnProgressListener}
   * @return The {@link Response}
   * @throws IOException
   *           if reading of response fails.
   */
  private <T> Response<T> getResponse(final HttpURLConnection urlConnection, final Request<T> request,
      final ProgressAwareInputStream.OnProgressListener listener) throws IOException {

    // getResponseCode connects and sends the request if that has not happened yet. It returns -1
    // when the reply has no valid status line, which falls into the error branch.
    final int responseCode = urlConnection.getResponseCode();
    Response<T> ret;
    // Every 2xx status is a success.
    if (responseCode >= HttpURLConnection.HTTP_OK && responseCode < HttpURLConnection.HTTP_MULT_CHOICE) {
      // HTTP_MULT_CHOICE is 300, so the success range is 200 to 299. For example, 204 reads the
      // body stream here, while 304 goes to handleError.
      InputStream is = urlConnection.getInputStream();
      if (listener != null) {
        // do we want progress updates?
        final ProgressAwareInputStream pais = new ProgressAwareInputStream(is, urlConnection.getContentLength(),
            null);
        // The stream is wrapped, and the total passed in is the Content-Length, which is -1 when
        // the server omits it.
        pais.setOnProgressListener(listener);
        is = pais;
      }
      // Called only for 2xx statuses, so the body is never read from the error stream here.
      ret = handleSuccess(request, is, urlConnection);
    } else {
      ret = handleError(request, urlConnection, responseCode);
    }
    return ret;
  }

  /**
   * The error text is fetched first. A 401 status maps to code -2, and every other non-2xx status
   * maps to -4. Both cases pass the server's error body and the header to the Request.
   */
  private <T> Response<T> handleError(final Request<T> request, final HttpURLConnection urlConnection,
      final int responseCode) {
    Response<T> ret;
    // error handling
    final String errorMsg = getErrorMessage(urlConnection);
    if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
      // unauthorized
      ret = request.getResponse(-2, errorMsg, buildResponseHeader(urlConnection));
    } else {
      // bad response
      ret = request.getResponse(-4, errorMsg, buildResponseHeader(urlConnection));
    }
    return ret;
  }

  private <T> Response<T> handleSuccess(final Request<T> request, final InputStream is, final URLConnection connection) {

    // The Request must fully read whatever it needs from the stream before returning, because the
    // stream is closed right after.
    final Response<T> ret = request.getResponse(is, buildResponseHeader(connection));
    StreamHelper.close(is);

    return ret;
  }

  /**
   * Just opens a {@link URLConnection} from a designated {@link URL} (with the correct protocol - either {@link HttpURLConnection} or {@link HttpsURLConnection}).
   * 
   * @param url
   *          The designated {@link URL}
   * @return The opened connection
   * @throws IOException
   *           If a connection over the socket layer could not be established!
   */
  private HttpURLConnection openURLConnection(final URL url) throws IOException {
    HttpURLConnection urlConnection = null;
    // For https the connection is cast to HttpsURLConnection. Any other scheme takes the plain
    // HttpURLConnection cast, and a non-HTTP scheme makes that cast throw ClassCastException,
    // which performRequest maps to code -1.
    if (url.getProtocol().equalsIgnoreCase("https")) {
      urlConnection = (HttpsURLConnection) url.openConnection();
    } else {
      urlConnection = (HttpURLConnection) url.openConnection();
    }

    return urlConnection;
  }

  /**
   * Generates a {@link BufferedOutputStream} from a given {@link HttpURLConnection}. A given {@link Request} is then used to write data into the {@link BufferedOutputStream}.
   * 
   * @param httpConn
   *          The {@link HttpURLConnection}
   * @param request
   *          The {@link Request} to build the data for the output stream from.
   * @throws IOException
   *           If stream could not be opened
   */
  private <T> void performPost(final HttpURLConnection httpConn, final Request<T> request) throws IOException {
    BufferedOutputStream os = null;
    try {
      // Only POST writes anything. For any other HttpMethod the connection's request method is
      // left unchanged.
      if (request.getHttpMethod() == Request.HttpMethod.POST) {
        // setDoOutput(true) must precede getOutputStream, or the connection refuses to hand out an
        // output stream.
        httpConn.setDoOutput(true);
        httpConn.setRequestMethod("POST");

        os = new BufferedOutputStream(httpConn.getOutputStream());
        final String requestData = request.getRequestData();
        if (requestData != null) {
          Log.d(this, "Request body:" + requestData);
          // getBytes uses the platform default charset to encode the body.
          os.write(requestData.getBytes());
        }
        os.flush();
      }
    } finally {
      // Closing the stream completes the body before getResponse reads the status. For non-POST
      // requests os is null, and nothing is closed.
      StreamHelper.close(os);
    }
  }

  /**
   * Sets the given {@link Request#getHeaderFields()} on the designated {@link HttpURLConnection}.
   *
   * @param connection
   *          The {@link HttpURLConnection} to set the header specified in the {@link Request} compare {@link Request#getHeaderFields()}.
   * @param request
   *          The {@link Request} to be used to populate the header of the connection.
   */
  private void setHeaderFields(final HttpURLConnection connection, final Request<?> request) {
    if (request != null && request.getHeaderFields() != null) {
      for (final String field : request.getHeaderFields().keySet()) {
        // setRequestProperty replaces any earlier value for the same key, so each map entry yields
        // exactly one header value.
        connection.setRequestProperty(field, request.getHeaderFields().get(field));
      }
    }
    Log.d(this, "Request headerfields: " + connection.getRequestProperties());
  }

  /**
   * Sets the given {@link Request#getConnectionTimeout()} and {@link Request#getReadTimeout()} on the designated {@link HttpURLConnection}.
   * 
   * @param connection
   *          The {@link HttpURLConnection} to set the timeouts, specified in the {@link Request} compare {@link Request#getConnectionTimeout()} and {@link Request#getReadTimeout()}.
   * @param request
   *          The {@link Request} to be used to set the timeouts.
   */
  private void setTimeouts(final HttpURLConnection connection, final Request<?> request) {
    // Both values are milliseconds, and 0 means no timeout.
    connection.setConnectTimeout(request.getConnectionTimeout());
    connection.setReadTimeout(request.getReadTimeout());
  }

  @Override
  public <T> Response<T> performRequest(final Request<T> request) {
    // Convenience overload without progress updates.
    return performRequest(request, null);
  }

  @Override
  public <T> Response<T> performRequest(final Request<T> request,
      final ProgressAwareInputStream.OnProgressListener listener) {
    // httpConn stays null if createURLConnection throws. The catch blocks tolerate this:
    // getErrorMessage returns null, and buildResponseHeader catches the resulting exception.
    HttpURLConnection httpConn = null;
    String url = null;

    Response<T> ret = null;
    try {
      url = request.getUrl();
      Log.d(this, "Performing request with url: " + url);

      // create urlconnection
      httpConn = createURLConnection(request);

      // post
      performPost(httpConn, request);

      // response (reading stream)
      ret = getResponse(httpConn, request, listener);

      Log.d(this, "Received response: " + ret + " for url: " + url);

    } catch (final IOException e) {
      // Connection and read timeouts, refused connections and malformed URLs end up here with code
      // -3, plus any error body the server managed to send.
      final String errorMsg = getErrorMessage(httpConn);

      // url connection failure
      ret = request.getResponse(-3, errorMsg, buildResponseHeader(httpConn));
      Log.w(this, "Could not perform request with url: " + url + "\n" + "Error message: " + errorMsg, e);
    } catch (final Throwable t) {
      // Any non-IO failure, including runtime exceptions thrown by the Request while parsing the
      // body, yields code -1 with the throwable's localized message.
      Log.w(this, "Could not perform request with url: " + url, t);
      // unknown error
      ret = request.getResponse(-1, t.getLocalizedMessage(), buildResponseHeader(httpConn));
    } finally {
      if (httpConn != null) {
        // Runs on every exit path, so the connection is released even after an error response.
        httpConn.disconnect();
      }
    }
    return ret;
  }

}
