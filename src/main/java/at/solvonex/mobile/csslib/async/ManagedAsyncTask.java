package at.solvonex.mobile.csslib.async;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * <p>ManagedAsyncTask provides an async task which allows to be used in an AsyncTaskManager.</p>
 * <p>The asynchronous task gets a weak reference of its listener, so the listener can be garbage collected even while
 * the task is still working. But that is not a problem, because then no one is interested in the results of this async task anymore.</p>
 * <p>To avoid null pointer exceptions the methods of the listener (onStarted, onFinished and onProgressUpdate)
 * are only called if the listener is not null at the time the concerning method is to be called.</p>
 */
public abstract class ManagedAsyncTask<Params, Result> extends
		AsyncTask<Params, AsyncTaskProgress<Result>, AsyncTaskResult<Result>> {
	
	/**
	 * Set by the manager before execution and passed back in every callback.
	 */
	private AsyncTaskKey asyncTaskKey;
	private WeakReference<AsyncTaskListener<Result>> listener;
	
	public AsyncTaskKey getAsyncTaskKey() {
		return asyncTaskKey;
	}

	public void setAsyncTaskKey(AsyncTaskKey asyncTaskKey) {
		this.asyncTaskKey = asyncTaskKey;
	}
	
	public synchronized void setListener(WeakReference<AsyncTaskListener<Result>> listener) {
		this.listener = listener;
	}
	
	private AsyncTaskListener<Result> getListenerReferent() {
		return listener != null ? listener.get() : null;
	}
	
	@Override
	protected synchronized void onCancelled() {
		super.onCancelled();
		AsyncTaskListener<Result> l = getListenerReferent();
		if (l != null) {
			l.onFinished(asyncTaskKey, null);
		}
	}

	/**
	 * Runs on the main thread once doInBackground has completed without cancellation.
	 */
	@Override
	protected synchronized void onPostExecute(AsyncTaskResult<Result> result) {
		super.onPostExecute(result);
		AsyncTaskListener<Result> l = getListenerReferent();
		if (l != null) {
			l.onFinished(asyncTaskKey, result);
		}
	}
	
	@Override
	protected void onProgressUpdate(AsyncTaskProgress<Result>... values) {
		super.onProgressUpdate(values);
		
		AsyncTaskListener<Result> l = getListenerReferent();
		boolean hasListenerObject = l != null;
		boolean hasProgressObject = values != null;
		
		// values.length is read only when values is non-null, because && is evaluated after the &
		// of both flags.
		if (hasListenerObject & hasProgressObject && values.length > 0) {			
			AsyncTaskProgress<Result> progress = values[0]; 
			l.onProgressUpdate(asyncTaskKey, progress);
		}
	}

	@Override
	protected synchronized void onPreExecute() {
		super.onPreExecute();		
		AsyncTaskListener<Result> l = getListenerReferent();
		if (l != null) {
			l.onStarted(asyncTaskKey);
		}
	}
}
