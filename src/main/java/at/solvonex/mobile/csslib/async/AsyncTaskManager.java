package at.solvonex.mobile.csslib.async;

import android.os.Handler;
import android.text.TextUtils;

import at.solvonex.mobile.csslib.helper.AsyncTaskHelper;
import at.solvonex.mobile.csslib.log.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>Manages asynchronous tasks.</p>
 * <p>Can be used as singleton or as multiple instances.</p>
 * <p>Provides functionality for management and execution of asynchronous tasks.
 * Attaches and detaches listeners for started, progress and finished signals
 * of asynchronous tasks. Any time a new listener is attached, it gets the current
 * state of the asynchronous task for which it was registered.</p>
 * <p>If you want to use the listener mechanism, please be aware that there is a common mistake.
 * If you call the registerListener method with an anonymous subclass of {@link AsyncTaskListener},
 * the listener will always be stored with a {@link WeakReference AsyncTaskManager-WeakReference}!
 * Means, if no other strong reference to that anonymous listener is present,
 * it will be garbage collected immediately and therefor won't listen for events at all.</p>
 * <p>Listeners can be registered for AsyncTaskKeys and/or for categories.</p>
 * <p>To start an asynchronous task the {@link #startAsyncTask(AsyncTaskKey, boolean, ManagedAsyncTask, Object...) startAsyncTask}
 * method can be used. There is also the possibility to identify
 * asynchronous tasks via category names. Those asynchronous tasks still share an {@link AsyncTaskKey} object, but there is
 * more functionality regarding listeners and cancellation for category-only async tasks.</p>
 *
 */
public class AsyncTaskManager implements AsyncTaskListener {
	/**
	 * At most one running task per key. The entry is removed only after the finish dispatch has
	 * run.
	 */
	private Map<AsyncTaskKey, ManagedAsyncTask<?, ?>> tasks = new HashMap<AsyncTaskKey, ManagedAsyncTask<?, ?>>();
	
	/**
	 * Listeners are held weakly, so callers must keep their own strong reference. A list is
	 * created on first registration and removed only when unregistering empties it. Cleared
	 * references stay in it and are skipped during dispatch.
	 */
	private Map<AsyncTaskKey, List<WeakReference<AsyncTaskListener<?>>>> keyListener = new HashMap<AsyncTaskKey, List<WeakReference<AsyncTaskListener<?>>>>();
	private Map<String, List<WeakReference<AsyncTaskListener<?>>>> categoryListener = new HashMap<String, List<WeakReference<AsyncTaskListener<?>>>>();
	
	/**
	 * Key listeners are notified before category listeners. A listener registered both ways is
	 * called twice.
	 */
	private synchronized void dispatchOnFinished(final AsyncTaskKey key, AsyncTaskResult<?> result) {		
		Log.d(this, key + ": Dispatching on finished.");
		dispatchOnFinished(keyListener.get(key), key, result);
		dispatchOnFinished(categoryListener.get(key.getCategory()), key, result);
	}

	private synchronized void dispatchOnProgressUpdate(final AsyncTaskKey key, AsyncTaskProgress<?> progress) {		
		Log.d(this, key + ": Dispatching on progress update.");
		dispatchOnProgressUpdate(keyListener.get(key), key, progress);
		dispatchOnProgressUpdate(categoryListener.get(key.getCategory()), key, progress);
	}
	
	private synchronized void dispatchOnStarted(final AsyncTaskKey key) {
		Log.d(this, key + ": Dispatching on start.");
		dispatchOnStarted(keyListener.get(key), key);
		dispatchOnStarted(categoryListener.get(key.getCategory()), key);
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public synchronized void cancelAsyncTask(AsyncTaskKey key) {
		Log.d(this, "Cancel async task with key: " + key);
		if (tasks.containsKey(key)) {
			ManagedAsyncTask task = tasks.get(key);
			if (task != null) {
				task.cancel(true);
			}
		}
	}
	
	/**
	 * Matches on category only, whatever the identification data. A cancelled task reports
	 * onFinished with a null result, which then removes it from the map.
	 */
	public synchronized void cancelAsyncTasks(String category) {
		Log.d(this, "Cancel async tasks with category: " + category);
		if (tasks.values() != null) {
			for (ManagedAsyncTask<?, ?> task : tasks.values()) {
				if (task.getAsyncTaskKey() != null && TextUtils.equals(task.getAsyncTaskKey().getCategory(), category)) {
					task.cancel(true);
				}
			}
		}
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override 
	public void onFinished(final AsyncTaskKey asyncTaskKey, final AsyncTaskResult result) { 
		Log.d(this, "Async task finished with key: " + asyncTaskKey);		
		// The Handler binds to the calling thread's Looper. onFinished is reached from
		// onPostExecute or onCancelled on the main thread, so dispatch and removal run after the
		// current callback returns.
		new Handler().post(new Runnable() { 
			@Override 
			public void run() {
				dispatchOnFinished(asyncTaskKey, result);
				// Removing the entry lets a later start with an equal key run a new task.
				if (tasks.containsKey(asyncTaskKey)) {
					tasks.remove(asyncTaskKey);
				}
				Log.d(AsyncTaskManager.this, "Tasks count: " + tasks.size());
			} 
		});
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void onProgressUpdate(AsyncTaskKey key, AsyncTaskProgress progress) {
		// A null progress is dropped without dispatch or log.
		if (progress != null) {
			dispatchOnProgressUpdate(key, progress);
			// Counts are -1 when the progress carries data only.
			Log.d(this, String.format("Async task with key: %1$s updated its progress: %2$d / %3$d", key, progress.getCurrentProgressCount(), progress.getTotalProgressCount()));
		}
	}

	@Override
	public void onStarted(final AsyncTaskKey key) {
		Log.d(this, "Async task started with key: " + key);
		dispatchOnStarted(key);
	}
	
	/**
	 * Registers a listener for specific asynchronous tasks identified by their AsyncTaskKey.
	 * @param key The AsyncTaskKey that identifies the task(s).
	 * @param listener The listener to register.
	 */
	public synchronized void registerListener(AsyncTaskKey key, AsyncTaskListener<?> listener) {
		Log.d(this, "Register listener for key: " + key);
		// A listener that registers late gets onStarted at once if the task is running. Earlier
		// progress is not replayed.
		if (tasks.containsKey(key)) {
			listener.onStarted(key);
		}
		if (!keyListener.containsKey(key)) {
			keyListener.put(key, new ArrayList<WeakReference<AsyncTaskListener<?>>>());
		}
		// The same listener registered twice is stored twice and notified twice.
		keyListener.get(key).add(new WeakReference<AsyncTaskListener<?>>(listener));
	}
	
	/**
	 * Registers a listener for all asynchronous tasks with the given category.
	 * @param category The category of the task(s).
	 * @param listener The listener to register.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public synchronized void registerListener(String category, AsyncTaskListener<?> listener) {
		Log.d(this, "Register listener for category: " + category);
		// Every stored task has a key, since startAsyncTask sets it before storing.
		for (ManagedAsyncTask task : tasks.values()) {
			if (task.getAsyncTaskKey().getCategory() != null && TextUtils.equals(task.getAsyncTaskKey().getCategory(), category)) {
				listener.onStarted(task.getAsyncTaskKey());
			}
		}
		if (!categoryListener.containsKey(category)) {
			categoryListener.put(category, new ArrayList<WeakReference<AsyncTaskListener<?>>>());
		}
		categoryListener.get(category).add(new WeakReference<AsyncTaskListener<?>>(listener));
	}

	@SuppressWarnings("unchecked")
	public synchronized <Params, Result> void startAsyncTask(String category, ManagedAsyncTask<Params, Result> asyncTask) {
		// No identification data, no params and no force restart. While a task of this category
		// without data is running, further calls are ignored.
		startAsyncTask(new AsyncTaskKey(category), false, asyncTask);
	}

	@SuppressWarnings("unchecked")
	public synchronized void unregisterListener(final AsyncTaskKey key, AsyncTaskListener<?> listener) {
		Log.d(this, "Unregister listener for key: " + key);
		// Removes every entry equal to the listener, duplicates included. Entries whose referent
		// was collected stay.
		if (keyListener.containsKey(key)) {
			List<WeakReference<AsyncTaskListener<?>>> list = keyListener.get(key);
			Iterator<WeakReference<AsyncTaskListener<?>>> iterator = list.iterator();
			while (iterator.hasNext()) {
				WeakReference<AsyncTaskListener<?>> ref = iterator.next();
				AsyncTaskListener<Object> c = (AsyncTaskListener<Object>)ref.get();
				if (c != null && c.equals(listener)) {
					iterator.remove();
				}
			}
			if (list.isEmpty()) {
				keyListener.remove(key);
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	public synchronized void unregisterListener(String category, AsyncTaskListener<?> listener) {
		Log.d(this, "Unregister listener for category: " + category);
		if (categoryListener.containsKey(category)) {
			List<WeakReference<AsyncTaskListener<?>>> list = categoryListener.get(category);
			Iterator<WeakReference<AsyncTaskListener<?>>> iterator = list.iterator();
			while (iterator.hasNext()) {
				WeakReference<AsyncTaskListener<?>> ref = iterator.next();
				AsyncTaskListener<Object> c = (AsyncTaskListener<Object>)ref.get();
				if (c != null && c.equals(listener)) {
					iterator.remove();
				}
			}
			if (list.isEmpty()) {
				categoryListener.remove(category);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public synchronized <Params, Result> void startAsyncTask(AsyncTaskKey asyncTaskKey, boolean forceRestart, ManagedAsyncTask<Params, Result> asyncTask, Params... params) {
		// A null key or task only logs a warning. Nothing is started or stored.
		if (asyncTaskKey == null || asyncTask == null) {
			Log.w(this, "AsyncTaskKey and asyncTask must not be null to start an async task!");
			return;
		}
		
		// The key is set even when an existing task is kept and this one is never executed.
		asyncTask.setAsyncTaskKey(asyncTaskKey);
		ManagedAsyncTask<Params, Result> task = null;
		if (tasks.containsKey(asyncTaskKey)) {
			try {
				task = (ManagedAsyncTask<Params, Result>) tasks.get(asyncTaskKey);
			}
			catch (Exception e) {
				Log.w(this, "Caution: Another async task with this async task key but with different type arguments for parameters and result has already been started and will be replaced now!");
			}
		}
		
		// The cancelled task is detached first, so its late finish neither reports a finish for
		// this key nor removes the new task's entry.
		if (forceRestart && task != null) {
			task.setListener(null);
			task.cancel(true);
			task = null;
		}
		
		if (task == null) {
			Log.d(this, "Starting async task for key: " + asyncTaskKey);
			// The manager is the task's only listener and is held weakly. If nothing else keeps
			// the manager reachable, the task's callbacks are dropped.
			asyncTask.setListener(new WeakReference<AsyncTaskListener<Result>>((AsyncTaskListener<Result>) this));
			this.tasks.put(asyncTaskKey, asyncTask);
			AsyncTaskHelper.executeParallel(asyncTask, params);
		}
		else {
			// The passed asyncTask is not executed here.
			Log.d(this, "No need to start async task for key: " + asyncTaskKey + " because it already exists and force restart flag was set to false.");
		}
	}
	
	/**
	 * Cleared references are skipped, not removed. Each dispatch walks a copy of the list, so a
	 * listener may register or unregister from its callback.
	 */
	@SuppressWarnings("unchecked")
	private synchronized void dispatchOnFinished(List<WeakReference<AsyncTaskListener<?>>> list, AsyncTaskKey key, AsyncTaskResult<?> result) {
		if (list != null) {
			for (WeakReference<AsyncTaskListener<?>> ref : new ArrayList<>(list)) {
				AsyncTaskListener l = ref.get();
				if (l != null) {
					l.onFinished(key, result);
				}
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	private synchronized void dispatchOnProgressUpdate(List<WeakReference<AsyncTaskListener<?>>> list, AsyncTaskKey key, AsyncTaskProgress<?> progress) {
		if (list != null) {
			for (WeakReference<AsyncTaskListener<?>> ref : new ArrayList<>(list)) {
				AsyncTaskListener l = ref.get();
				if (l != null) {
					l.onProgressUpdate(key, progress);
				}
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	private synchronized void dispatchOnStarted(List<WeakReference<AsyncTaskListener<?>>> list, AsyncTaskKey key) {
		if (list != null) {
			for (WeakReference<AsyncTaskListener<?>> ref : new ArrayList<>(list)) {
				AsyncTaskListener<Object> c = (AsyncTaskListener<Object>) ref.get();
				if (c != null) {
					c.onStarted(key);
				}
			}
		}
	}	
}
