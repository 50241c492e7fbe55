/*
 * Builds EventScheduler objects for the dependency graph from five providers: executor, backend
 * registry, work scheduler, event store and synchronization guard. create() and the constructor
 * only store the providers. get() pulls one value from each provider and passes them through
 * newInstance(), which callers that already hold the dependencies can also use directly.
 */
package transport.runtime;

import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class EventSchedulerFactory implements Factory<EventScheduler> {
    private final Provider<Executor> executorProvider;
    private final Provider<BackendRegistry> registryProvider;
    private final Provider<WorkScheduler> workSchedulerProvider;
    private final Provider<EventStore> eventStoreProvider;
    private final Provider<SynchronizationGuard> guardProvider;

    public EventSchedulerFactory(Provider<Executor> executorProvider, Provider<BackendRegistry> registryProvider, Provider<WorkScheduler> workSchedulerProvider, Provider<EventStore> eventStoreProvider, Provider<SynchronizationGuard> guardProvider) {
        this.executorProvider = executorProvider;
        this.registryProvider = registryProvider;
        this.workSchedulerProvider = workSchedulerProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.guardProvider = guardProvider;
    }

    @Override
    public EventScheduler get() {
        // Every get() call asks all five providers for a value and builds a new EventScheduler.
        // Whether two schedulers share an executor or store depends only on what the providers
        // return.
        return newInstance(executorProvider.get(), registryProvider.get(), workSchedulerProvider.get(), eventStoreProvider.get(), guardProvider.get());
    }

    /**
     * Same as calling the constructor. No provider is called until get().
     */
    public static EventSchedulerFactory create(Provider<Executor> executorProvider, Provider<BackendRegistry> registryProvider, Provider<WorkScheduler> workSchedulerProvider, Provider<EventStore> eventStoreProvider, Provider<SynchronizationGuard> guardProvider) {
        return new EventSchedulerFactory(executorProvider, registryProvider, workSchedulerProvider, eventStoreProvider, guardProvider);
    }

    /**
     * Takes plain values rather than providers, so no lookup happens here. The arguments go
     * straight to the EventScheduler constructor in the same order.
     */
    public static EventScheduler newInstance(Executor executor, BackendRegistry backendRegistry, WorkScheduler workScheduler,
                                             EventStore eventStore, SynchronizationGuard guard) {
        return new EventScheduler(executor, backendRegistry, workScheduler, eventStore, guard);
    }
}
