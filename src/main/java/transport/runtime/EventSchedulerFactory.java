package transport.runtime;

import backends.BackendRegistry;
import inject.Factory;

import java.util.concurrent.Executor;

import providers.Provider;
import scheduling.EventStore;
import storage.EventWriter;
import synchronization.Synchronizer;

/**
 * Builds a new EventScheduler on every get(). Whether dependencies are shared is up to the
 * providers.
 */
public final class EventSchedulerFactory implements Factory<EventScheduler> {
    private final Provider<Executor> executorProvider;
    private final Provider<BackendRegistry> registryProvider;
    private final Provider<EventStore> storeProvider;
    private final Provider<EventWriter> writerProvider;
    private final Provider<Synchronizer> workProvider;

    public EventSchedulerFactory(Provider<Executor> executorProvider, Provider<BackendRegistry> registryProvider, Provider<EventStore> storeProvider, Provider<EventWriter> writerProvider, Provider<Synchronizer> workProvider) {
        this.executorProvider = executorProvider;
        this.registryProvider = registryProvider;
        this.storeProvider = storeProvider;
        this.writerProvider = writerProvider;
        this.workProvider = workProvider;
    }

    @Override
    public EventScheduler get() {
        // Each call takes a fresh value from every provider, in constructor order.
        return newInstance(executorProvider.get(), registryProvider.get(), storeProvider.get(), writerProvider.get(), workProvider.get());
    }

    /**
     * Static entry point that does the same as the constructor.
     */
    public static EventSchedulerFactory create(Provider<Executor> executorProvider, Provider<BackendRegistry> registryProvider, Provider<EventStore> storeProvider, Provider<EventWriter> writerProvider, Provider<Synchronizer> workProvider) {
        return new EventSchedulerFactory(executorProvider, registryProvider, storeProvider, writerProvider, workProvider);
    }

    /**
     * Builds from ready dependencies without providers. The argument order matches the
     * EventScheduler constructor.
     */
    public static EventScheduler newInstance(Executor executor, BackendRegistry backendRegistry, EventStore eventStore,
                                             EventWriter eventWriter, Synchronizer workScheduler) {
        return new EventScheduler(executor, backendRegistry, eventStore, eventWriter, workScheduler);
    }
}
