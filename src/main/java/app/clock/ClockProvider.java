/*
 * Callers get their threads from these methods, so the implementation alone decides which
 * scheduler each one returns.
 */
package app.clock;

import io.reactivex.Scheduler;

/**
 * The Rx schedulers of the app: the main thread, and a thread for background work.
 */
public interface ClockProvider {
    Scheduler mainThread();

    Scheduler main();

    Scheduler background();
}
