/*
 * Starts an AsyncTask on the shared thread-pool executor, so several tasks can run at once instead
 * of one after another.
 */
package at.solvonex.mobile.csslib.helper;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

public class AsyncTaskHelper {
  @SuppressLint("InlinedApi")
  public static <T> void executeParallel(AsyncTask<T, ?, ?> asyncTask, T... params) {
    asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
  }

}
