/*
 * Exercises AsyncTaskManager under Robolectric through listeners and RxAsync. Each background task
 * is held on a latch, so the test decides when it ends. Task blocks in doInBackground until its
 * latch opens, and Recorder logs callbacks in the order they arrive. finish releases a task, waits
 * for its result and idles the main looper, so that main-thread callbacks have run before an
 * assertion reads a Recorder.
 */
package at.solvonex.mobile.csslib.async;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import at.solvonex.mobile.csslib.rx.RxAsync;

import io.reactivex.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AsyncTaskManagerTest {

    /**
     * doInBackground waits on release for at most five seconds. It then returns its fixed result
     * even if the wait timed out, because await's false return is not checked. Only an interrupt
     * makes it return null instead of a result.
     */
    static class Task extends ManagedAsyncTask<Void, String> {
        final CountDownLatch release = new CountDownLatch(1);
        final String result;

        Task(String result) {
            this.result = result;
        }

        @Override
        protected AsyncTaskResult<String> doInBackground(Void... params) {
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                return null;
            }
            return new AsyncTaskResult<>(result);
        }
    }

    static class Recorder implements AsyncTaskListener<String> {
        final List<String> events = new ArrayList<>();

        @Override
        public void onStarted(AsyncTaskKey key) {
            events.add("started");
        }

        @Override
        public void onProgressUpdate(AsyncTaskKey key, AsyncTaskProgress<String> progress) {
            events.add("progress");
        }

        @Override
        public void onFinished(AsyncTaskKey key, AsyncTaskResult<String> result) {
            events.add("finished " + (result == null ? null : result.getData()));
        }
    }

    /**
     * AsyncTask.get blocks until doInBackground has returned, but onPostExecute is only posted to
     * the main looper, so idle() is what runs the listener callbacks. get would throw for a
     * cancelled task, so this is only called on tasks that were not cancelled.
     */
    private static void finish(Task task) throws Exception {
        task.release.countDown();
        task.get(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void runsOneTaskPerKeyAndReportsItToKeyAndCategoryListeners() throws Exception {
        AsyncTaskManager manager = new AsyncTaskManager();
        AsyncTaskKey key = new AsyncTaskKey("wetter", "Wien");
        Recorder byKey = new Recorder();
        Recorder byCategory = new Recorder();
        Recorder otherKey = new Recorder();
        manager.registerListener(key, byKey);
        manager.registerListener("wetter", byCategory);
        manager.registerListener(new AsyncTaskKey("wetter", "Graz"), otherKey);

        Task first = new Task("erster");
        Task second = new Task("zweiter");
        manager.startAsyncTask(key, false, first);
        // second is started without force while first still holds the key. It is expected never to
        // run, and it is still PENDING after first has finished.
        manager.startAsyncTask(key, false, second);
        finish(first);

        assertEquals(Arrays.asList("started", "finished erster"), byKey.events);
        assertEquals(Arrays.asList("started", "finished erster"), byCategory.events);
        assertEquals(new ArrayList<String>(), otherKey.events);
        // The second task was not run while the first held the key.
        assertEquals(AsyncTask.Status.PENDING, second.getStatus());

        // Once finished, the key is free for a new task.
        Task third = new Task("dritter");
        manager.startAsyncTask(key, false, third);
        finish(third);
        assertEquals(Arrays.asList("started", "finished erster", "started", "finished dritter"), byKey.events);
    }

    @Test
    public void aForcedRestartKeepsTheKeyForTheNewTaskAndAListenerMayLeaveInItsCallback() throws Exception {
        AsyncTaskManager manager = new AsyncTaskManager();
        AsyncTaskKey key = new AsyncTaskKey("wetter", "Wien");
        // Unregisters itself from within onFinished, so the manager must cope with its listener
        // set changing while it notifies.
        Recorder leaving = new Recorder() {
            @Override
            public void onFinished(AsyncTaskKey finishedKey, AsyncTaskResult<String> result) {
                manager.unregisterListener(finishedKey, this);
            }
        };
        Recorder byKey = new Recorder();
        manager.registerListener(key, leaving);
        manager.registerListener(key, byKey);

        Task first = new Task("erster");
        Task second = new Task("zweiter");
        manager.startAsyncTask(key, false, first);
        // With force true, first is expected to be cancelled and the key handed to second. byKey
        // therefore later sees two starts but only second's finish.
        manager.startAsyncTask(key, true, second);
        // AsyncTask turns FINISHED only when its finish step runs on the main looper, so every
        // round idles it. first's latch is never opened, so unless the cancel interrupts it, first
        // returns only at its five-second timeout.
        while (!first.isCancelled() || first.getStatus() != AsyncTask.Status.FINISHED) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The key still belongs to the second task.
        Task third = new Task("dritter");
        manager.startAsyncTask(key, false, third);
        // The end of the cancelled first task did not free the key, which second still holds.
        assertEquals(AsyncTask.Status.PENDING, third.getStatus());

        finish(second);
        assertEquals(Arrays.asList("started", "started", "finished zweiter"), byKey.events);
    }

    @Test
    public void aTaskWithProgressCompletesAfterItsResult() throws Exception {
        Task task = new Task("fertig");
        // test() subscribes at once. The observer then expects exactly the result value followed
        // by completion, since Task never publishes progress.
        TestObserver<String> observer = RxAsync.fromAsyncTaskIncludingProgress(task, new AsyncTaskManager()).test();
        shadowOf(Looper.getMainLooper()).idle();
        finish(task);
        observer.assertValues("fertig").assertComplete();
    }
}
