package at.solvonex.mobile.csslib.provider.web;

import at.solvonex.mobile.csslib.helper.ProgressAwareInputStream;
import at.solvonex.mobile.csslib.provider.dataobjects.Request;
import at.solvonex.mobile.csslib.provider.dataobjects.Response;

/**
 * Performs a {@link Request} and returns its {@link Response}; failures are result codes, not
 * exceptions.
 */
public interface WebDataProvider {
  <T> Response<T> performRequest(Request<T> request);

  <T> Response<T> performRequest(Request<T> request, ProgressAwareInputStream.OnProgressListener listener);
}
