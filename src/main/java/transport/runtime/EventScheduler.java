/*
 * Schedules transport events without blocking the caller. Each schedule call queues a task on the
 * executor. The task looks up the backend named by the context and lets that backend decorate the
 * event. It then stores the event and requests upload work for the context inside the guard's
 * critical section. The outcome goes to the callback: null after success, an
 * IllegalArgumentException for an unregistered backend, or whatever exception was thrown along the
 * way.
 */
package transport.runtime;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.datatransport.runtime.scheduling.Scheduler;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public class EventScheduler implements Scheduler {

    /**
     * The logger is named after TransportRuntime rather than this class, so warnings from here
     * appear under that logger's name.
     */
    private static final Logger logger = Logger.getLogger(TransportRuntime.class.getName());
    private final Executor executor;
    private final BackendRegistry backendRegistry;
    private final WorkScheduler workScheduler;
    private final EventStore eventStore;
    private final SynchronizationGuard guard;

    public EventScheduler(
            Executor executor,
            BackendRegistry backendRegistry,
            WorkScheduler workScheduler,
            EventStore eventStore,
            SynchronizationGuard guard
    ) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.workScheduler = workScheduler;
        this.eventStore = eventStore;
        this.guard = guard;
    }

    @Override
    public void schedule(TransportContext transportContext, EventInternal event, TransportScheduleCallback callback) {
        // schedule returns at once. The result reaches the caller only through the callback.
        executor.execute(() -> {
            try {
                TransportBackend backend = backendRegistry.get(transportContext.getBackendName());
                // An unregistered backend name ends the task early, so nothing is decorated,
                // persisted or scheduled for that event.
                if (backend == null) {
                    String message = String.format("Transport backend '%s' is not registered", transportContext.getBackendName());
                    logger.warning(message);
                    callback.onSchedule(new IllegalArgumentException(message));
                    return;
                }

                // Later steps use the decorated event, not the one the caller passed in.
                final EventInternal finalEvent = backend.decorate(event);

                // Storing the event and requesting work run as one guarded step. If either throws,
                // the catch below reports the error and the success callback on the next line is
                // skipped.
                guard.runCriticalSection(() -> persistEvent(transportContext, finalEvent));
                callback.onSchedule(null);
            } catch (Exception e) {
                logger.warning("Error scheduling event " + e.getMessage());
                callback.onSchedule(e);
            }
        });
    }

    /**
     * Returns null only to satisfy the runCriticalSection callback.
     */
    private Object persistEvent(final TransportContext transportContext, final EventInternal event) {
        // The event is stored before work is requested for its context, and both happen while the
        // guard is held.
        eventStore.persist(transportContext, event);
        workScheduler.schedule(transportContext, 1);
        return null;
    }
}
