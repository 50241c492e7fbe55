/*
 * Tells callers whether external storage can be written before they try to use it.
 */
package at.solvonex.mobile.csslib.helper;

import android.os.Environment;

public class MemoryHelper {
  /**
   * True when external storage is mounted writable.
   */
  public static boolean externalMemoryAvailable() {
    // Any state other than mounted counts as unavailable, including read-only.
    return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
  }
}
