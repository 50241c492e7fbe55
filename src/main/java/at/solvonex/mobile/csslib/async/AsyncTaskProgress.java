package at.solvonex.mobile.csslib.async;

/**
 * <p>Describes the progress of an asynchronous task / operation.</p>
 * <p>Currently contains current and total progress counter to be able
 * to update a ProgressBar.</p>
 *
 * @param <T> Type of argument, which will be part of the async task progress
 */
public class AsyncTaskProgress<T> {
	/**
	 * -1 in either count means no count was given.
	 */
	private int currentProgressCount;
	private T progressData;
	private int totalProgressCount;
	
	/**
	 * Both counts start at -1, so a bar can tell unknown progress from 0 of n.
	 */
	public AsyncTaskProgress() {
		currentProgressCount = -1;
		totalProgressCount = -1;
	}
	
	/**
	 * No check is made: current may exceed total or be negative. Example: item 3 of 10 is (3, 10,
	 * data).
	 */
	public AsyncTaskProgress(int currentProgressCount, int totalProgressCount, T progressData) {
		this.progressData = progressData;
		this.currentProgressCount = currentProgressCount;
		this.totalProgressCount = totalProgressCount;
	}

	public AsyncTaskProgress(int currentProgressCount, int totalProgressCount) {
		this(currentProgressCount, totalProgressCount, null);
	}
	
	public AsyncTaskProgress(T progressData) {
		this(-1, -1, progressData);
	}

	public int getCurrentProgressCount() {
		return currentProgressCount;
	}

	public T getProgressData() {
		return progressData;
	}

	public int getTotalProgressCount() {
		return totalProgressCount;
	}

	public void setCurrentProgressCount(int currentProgressCount) {
		this.currentProgressCount = currentProgressCount;
	}

	public void setProgressData(T progressData) {
		this.progressData = progressData;
	}

	public void setTotalProgressCount(int totalProgressCount) {
		this.totalProgressCount = totalProgressCount;
	}
}
