package at.solvonex.mobile.csslib.async;

/**
 * <p>Describes the result of an asynchronous task / operation.</p>
 * <p>An AsyncTaskResult instance can contain either an AsyncTaskError
 * or data of the specified type.</p>
 *
 * @param <T> Type of argument, which will be part of the async task result
 */
public class AsyncTaskResult<T> {
	/**
	 * Each constructor sets at most one field, but the setters allow both. A cancelled task sends
	 * null instead of a result.
	 */
	private AsyncTaskError error;
	private T data;
	
	public AsyncTaskResult() {
	}

	public AsyncTaskResult(T data) {
		this.data = data;
	}

	public AsyncTaskResult(AsyncTaskError error) {
		this.error = error;
	}

	public T getData() {
		return data;
	}

	public AsyncTaskError getError() {
		return error;
	}

	public void setData(T data) {
		this.data = data;
	}

	public void setError(AsyncTaskError error) {
		this.error = error;
	}
}
