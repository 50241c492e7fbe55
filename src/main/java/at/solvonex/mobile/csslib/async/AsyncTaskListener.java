/*
 * Lets a caller follow a task through start, any number of progress updates and one final result,
 * each call keyed by the task.
 */
package at.solvonex.mobile.csslib.async;

/**
 * Receives the start, progress and end of a managed task. A cancelled task ends with a null result.
 */
public interface AsyncTaskListener<T> {
	void onStarted(AsyncTaskKey key);

	void onProgressUpdate(AsyncTaskKey key, AsyncTaskProgress<T> progress);

	void onFinished(AsyncTaskKey key, AsyncTaskResult<T> result);
}
