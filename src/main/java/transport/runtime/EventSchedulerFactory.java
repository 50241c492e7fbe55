package transport.runtime;

import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * Builds a new EventScheduler on every get(). Whether dependencies are shared is up to the
 * providers.
 */
public final class EventSchedulerFactory implements Factory<EventScheduler> {
    private final Provider<Executor> executorProvider;
    private final Provider<BackendRegistry> registryProvider;
    private final Provider<WorkScheduler> storeProvider;
    private final Provider<EventStore> writerProvider;
    private final Provider<SynchronizationGuard> workProvider;

    public EventSchedulerFactory(Provider<Executor> executorProvider, Provider<BackendRegistry> registryProvider, Provider<WorkScheduler> storeProvider, Provider<EventStore> writerProvider, Provider<SynchronizationGuard> workProvider) {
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
    public static EventSchedulerFactory create(Provider<Executor> executorProvider, Provider<BackendRegistry> registryProvider, Provider<WorkScheduler> storeProvider, Provider<EventStore> writerProvider, Provider<SynchronizationGuard> workProvider) {
        return new EventSchedulerFactory(executorProvider, registryProvider, storeProvider, writerProvider, workProvider);
    }

    /**
     * Builds from ready dependencies without providers. The argument order matches the
     * EventScheduler constructor.
     */
    public static EventScheduler newInstance(Executor executor, BackendRegistry backendRegistry, WorkScheduler eventStore,
                                             EventStore eventWriter, SynchronizationGuard workScheduler) {
        return new EventScheduler(executor, backendRegistry, eventStore, eventWriter, workScheduler);
    }
}
