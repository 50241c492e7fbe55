/*
 * Hands out RxJava's Android main-thread scheduler from one place.
 */
package scheduler;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The scheduler a widget controller's start and stop run on: the main thread.
 */
public final class SchedulerProvider {
    private SchedulerProvider() {
    }

    public static Scheduler scheduler() {
        return AndroidSchedulers.mainThread();
    }
}
