/*
 * Bridges managed async tasks and RxJava in both directions. Each subscription to a stream from
 * fromAsyncTask or fromAsyncTaskIncludingProgress runs startAsyncTask on the Android main thread.
 * startAsyncTask registers a listener with the AsyncTaskManager under the task's key, starts the
 * task, and returns a Cancellable that unregisters the listener when the subscription ends.
 * Listener events reach the emitter through the consumers and action that each public method
 * passes in, and every emitter call is guarded by isDisposed. toAsyncTask goes the other way,
 * wrapping a Single as a task whose background work blocks on it.
 */
package at.solvonex.mobile.csslib.rx;

import android.os.Handler;

import at.solvonex.mobile.csslib.async.AsyncTaskError;
import at.solvonex.mobile.csslib.async.AsyncTaskKey;
import at.solvonex.mobile.csslib.async.AsyncTaskListener;
import at.solvonex.mobile.csslib.async.AsyncTaskManager;
import at.solvonex.mobile.csslib.async.AsyncTaskProgress;
import at.solvonex.mobile.csslib.async.AsyncTaskResult;
import at.solvonex.mobile.csslib.async.ManagedAsyncTask;
import at.solvonex.mobile.csslib.log.Log;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Cancellable;
import app.function.Consumer;

import java.util.UUID;

public class RxAsync {

    /**
     * Progress events are dropped by the no-op progress consumer. Result data becomes onSuccess,
     * and a task error becomes onError with a TaskException. A null result, which startAsyncTask
     * treats as cancellation, becomes onComplete, so the Maybe ends empty.
     */
    public static <T> Maybe<T> fromAsyncTask(final ManagedAsyncTask<Void, T> asyncTask,
                                             final AsyncTaskManager asyncTaskManager) {
        // subscribeOn(mainThread) runs this create block on the main thread whatever thread
        // subscribes, so listener registration and the task start happen there.
        return Maybe.<T>create(maybeEmitter -> {
            // In RxJava any terminal event or a disposal runs the Cancellable set here, so the
            // manager listener is removed once the Maybe finishes or is disposed.
            maybeEmitter.setCancellable(startAsyncTask(asyncTask,
                                                       asyncTaskManager,
                                                       result -> {},
                                                       result -> {
                                                           if (!maybeEmitter.isDisposed()) {
                                                               maybeEmitter.onSuccess(result);
                                                           }
                                                       },
                                                       error -> {
                                                           if (!maybeEmitter.isDisposed()) {
                                                               maybeEmitter.onError(error);
                                                           }
                                                       },
                                                       () -> {
                                                           if (!maybeEmitter.isDisposed()) {
                                                               maybeEmitter.onComplete();
                                                           }
                                                       }));
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Works like fromAsyncTask, but every non-null progress payload and the final result data all
     * arrive as onNext of the same type T, and the result data is followed by onComplete.
     * Subscribers cannot tell them apart by type.
     */
    public static <T> Observable<T> fromAsyncTaskIncludingProgress(final ManagedAsyncTask<Void, T> asyncTask,
                                                                   final AsyncTaskManager asyncTaskManager) {
        return Observable.<T>create(observableEmitter -> {
            observableEmitter.setCancellable(startAsyncTask(asyncTask,
                                                            asyncTaskManager,
                                                            progressResult -> {
                                                                if (!observableEmitter.isDisposed()) {
                                                                    observableEmitter.onNext(progressResult);
                                                                }
                                                            },
                                                            result -> {
                // The final data goes out as one more onNext followed by onComplete. A
                // cancellation, which is a null result, yields onComplete alone with no final
                // item.
                if (!observableEmitter.isDisposed()) {
                    observableEmitter.onNext(result);
                    observableEmitter.onComplete();
                }
            },
                                                            error -> {
                if (!observableEmitter.isDisposed()) {
                    observableEmitter.onError(error);
                }
            },
                                                            () -> {
                if (!observableEmitter.isDisposed()) {
                    observableEmitter.onComplete();
                }
            }));
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Each call picks a key and registers a fresh listener, so every subscription has its own
     * listener. The returned Cancellable only unregisters that listener and calls nothing on the
     * task itself.
     */
    private static <T> Cancellable startAsyncTask(final ManagedAsyncTask<Void, T> asyncTask,
                                                 final AsyncTaskManager asyncTaskManager,
                                                 final Consumer<T> onProgress,
                                                 final Consumer<T> onSuccess,
                                                 final Consumer<TaskException> onError,
                                                 final Action onCancelled) {
        // A task without its own key gets a random UUID key, so its listener and its start call
        // still share one key. Two subscriptions to a task with a null key therefore use two
        // different keys.
        final AsyncTaskKey key = asyncTask.getAsyncTaskKey() != null ? asyncTask.getAsyncTaskKey() : new AsyncTaskKey(UUID.randomUUID().toString());

        final AsyncTaskListener<T> listener = new AsyncTaskListener<T>() {

            @Override
            public void onProgressUpdate(final AsyncTaskKey eventKey, final AsyncTaskProgress<T> progress) {
                // The log line uses the captured key; the listener never reads eventKey.
                Log.v(RxAsync.class, "onProgressUpdate() " + String.valueOf(key));

                try {
                    // Progress updates without data are logged and skipped. Exceptions thrown by
                    // the consumer, including those from emitter calls, are logged here and are
                    // not passed downstream.
                    if (progress.getProgressData() != null) {
                        onProgress.accept(progress.getProgressData());
                    } else {
                        Log.w(this, "Could not dispatch invalid on progress update event. It did not contain progress data.");
                    }
                } catch (final Exception e) {
                    Log.e(this, "Could not dispatch on progress update!", e);
                }
            }

            @Override
            public void onFinished(final AsyncTaskKey eventKey, final AsyncTaskResult<T> result) {
                Log.v(RxAsync.class, "onFinished() " + String.valueOf(key));

                try {
                    // Data takes priority over an error, so a result carrying both emits success
                    // only. A result with neither is only logged, and the subscriber gets no
                    // terminal event from it. A null result is routed to the cancellation action.
                    if (result != null) {
                        if (result.getData() != null) {
                            onSuccess.accept(result.getData());
                        } else if (result.getError() != null) {
                            // The task's error is wrapped through TaskException.create before it
                            // reaches onError.
                            onError.accept(TaskException.create(result.getError()));
                        } else {
                            Log.w(this, "Could not dispatch invalid on finished event. It did neither contain result data nor an error.");
                        }
                    } else {
                        onCancelled.run();
                    }
                } catch (final Exception e) {
                    Log.e(this, "Could not dispatch on finished!", e);
                }
            }

            @Override
            public void onStarted(final AsyncTaskKey eventKey) {
                Log.v(RxAsync.class, "onStarted() " + String.valueOf(key));
            }
        };

        Log.v(RxAsync.class, "Registering listener for key " + String.valueOf(key));
        // Registration comes before the start, so the listener is in place before the task is
        // launched.
        asyncTaskManager.registerListener(key, listener);
        Log.v(RxAsync.class, "Registered listener for key " + String.valueOf(key));

        Log.v(RxAsync.class, "Starting async task for key " + String.valueOf(key));
        asyncTaskManager.startAsyncTask(key, false, asyncTask);
        Log.v(RxAsync.class, "Started async task for key " + String.valueOf(key));

        // the listener is unregistered later via the looper of the disposing thread
        return () -> {
            // new Handler() binds to the Looper of the thread that runs the Cancellable, so that
            // thread needs a Looper. The removal then runs on a later turn of that Looper, not
            // inside the dispose call.
            new Handler().post(() -> {
                Log.v(RxAsync.class, "Unregistering listener for key " + String.valueOf(key));
                asyncTaskManager.unregisterListener(key, listener);
                Log.v(RxAsync.class, "Unregistered listener for key " + String.valueOf(key));
            });
        };
    }

    public static <T> ManagedAsyncTask<Void, T> toAsyncTask(final Single<T> single) {
        return new SingleManagedAsyncTask<>(single);
    }

    /**
     * Adapts a Single to the ManagedAsyncTask contract by subscribing to it synchronously on the
     * task's background thread.
     */
    private static class SingleManagedAsyncTask<T> extends ManagedAsyncTask<Void, T> {

        private Single<T> single;

        public SingleManagedAsyncTask(final Single<T> single) {
            this.single = single;
        }

        @Override
        protected AsyncTaskResult<T> doInBackground(final Void... voids) {
            final AsyncTaskResult<T> result = new AsyncTaskResult<>();
            try {
                // blockingGet subscribes and waits on this thread. Any exception leaves the data
                // unset and is stored as an AsyncTaskError with code -1 and the exception's
                // message.
                result.setData(this.single.blockingGet());
            } catch (final Exception e) {
                result.setError(new AsyncTaskError(-1, e.getMessage()));
            }
            return result;
        }
    }

}
