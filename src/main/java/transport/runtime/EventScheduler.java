package transport.runtime;

import app.event.EventCallback;
import backends.BackendRegistry;
import backends.EventBackend;
import core.Event;
import core.TransportContext;
import core.TransportRuntime;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import scheduling.EventStore;
import storage.EventWriter;
import synchronization.Synchronizer;

/**
 * Accepts events and persists them on the executor, not on the caller's thread.
 */
public class EventScheduler implements EventSink {

    /**
     * Logs under the TransportRuntime name.
     */
    private static final Logger logger = Logger.getLogger(TransportRuntime.class.getName());
    private final Executor executor;
    private final BackendRegistry backendRegistry;
    private final EventStore eventStore;
    private final EventWriter eventWriter;
    private final Synchronizer workScheduler;

    public EventScheduler(
            Executor executor,
            BackendRegistry backendRegistry,
            EventStore eventStore,
            EventWriter eventWriter,
            Synchronizer workScheduler
    ) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.eventStore = eventStore;
        this.eventWriter = eventWriter;
        this.workScheduler = workScheduler;
    }

    @Override
    public void send(TransportContext transportContext, Event event, EventCallback callback) {
        // send returns at once. The result reaches the caller only through the callback.
        executor.execute(() -> {
            try {
                EventBackend backend = backendRegistry.get(transportContext.getBackendName());
                // An unregistered backend ends with an IllegalArgumentException passed to the
                // callback, and nothing is persisted.
                if (backend == null) {
                    String message = String.format("Transport backend '%s' is not registered", transportContext.getBackendName());
                    logger.warning(message);
                    callback.onResult(new IllegalArgumentException(message));
                    return;
                }

                final Event finalEvent = backend.prepare(event);

                // Writing the event and recording the attempt run together inside the
                // synchronizer.
                workScheduler.runSynchronized(() -> persistEvent(transportContext, finalEvent));
                // A null result means success and is sent only after the synchronized write
                // returns.
                callback.onResult(null);
            } catch (Exception e) {
                logger.warning("Error scheduling event " + e.getMessage());
                callback.onResult(e);
            }
        });
    }

    /**
     * Returns null only to satisfy the runSynchronized callback.
     */
    private Object persistEvent(final TransportContext transportContext, final Event event) {
        eventWriter.persist(transportContext, event);
        eventStore.recordAttempt(transportContext, 1);
        return null;
    }
}
