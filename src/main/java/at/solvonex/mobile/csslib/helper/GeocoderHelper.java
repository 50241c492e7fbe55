/*
 * Wraps a Geocoder to turn coordinates into addresses. getFromLocationSync blocks the calling
 * thread. getFromLocation returns a ManagedAsyncTask whose background step makes the same blocking
 * call. An IOException from the geocoder is logged, and the empty list created up front is
 * returned instead of an error.
 */
package at.solvonex.mobile.csslib.helper;

import android.location.Address;
import android.location.Geocoder;

import at.solvonex.mobile.csslib.async.AsyncTaskResult;
import at.solvonex.mobile.csslib.async.ManagedAsyncTask;
import at.solvonex.mobile.csslib.log.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GeocoderHelper {

  public static final String TASK_KEY_GET_FROM_LOCATION = "TASK_KEY_GET_FROM_LOCATION";

  private static final String TAG = "GeocoderHelper";
  private Geocoder geocoder;

  public GeocoderHelper(Geocoder geocoder) {
    this.geocoder = geocoder;
  }

  public List<Address> getFromLocationSync(final double latitude, final double longitude,
      final int maxResults) {
    // Starts empty so an IOException leaves an empty list rather than null; otherwise the
    // geocoder's result replaces it.
    List<Address> addresses = new ArrayList<Address>();

    try {
      addresses = geocoder.getFromLocation(latitude, longitude, maxResults);
    } catch (IOException e) {
      Log.w(TAG, "Error at getFromLocationSync with latitude: " + latitude + "; longitude:  "
          + longitude + "; maxResults: " + maxResults, e);
    }

    return addresses;
  }

  public ManagedAsyncTask<Void, List<Address>> getFromLocation(final double latitude,
      final double longitude, final int maxResults) {
    return new ManagedAsyncTask<Void, List<Address>>() {
      @Override
      protected AsyncTaskResult<List<Address>> doInBackground(Void... params) {
        AsyncTaskResult<List<Address>> result = new AsyncTaskResult<List<Address>>();
        // Runs the blocking lookup on the task's background thread and sets only the data on the
        // result.
        result.setData(getFromLocationSync(latitude, longitude, maxResults));
        return result;
      }
    };
  }
}
