/*
 * Produces WorkScheduler objects for the dependency graph. get() reads a context, an event store,
 * a scheduler config and a clock from its four providers and passes them to the scheduling
 * module's builder through provideWorkScheduler. That static method can also be called directly
 * with ready values.
 */
package transport.runtime;

import android.content.Context;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;

import javax.inject.Provider;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.datatransport.runtime.scheduling.SchedulingModule_WorkSchedulerFactory;

/**
 * Builds a WorkScheduler from context, writer, config and clock on every get(). Nothing is cached
 * here.
 */
public final class EventStoreFactory implements Factory<WorkScheduler> {
    private final Provider<Context> contextProvider;
    private final Provider<EventStore> eventStoreProvider;
    private final Provider<SchedulerConfig> configProvider;
    private final Provider<Clock> clockProvider;

    public EventStoreFactory(Provider<Context> contextProvider, Provider<EventStore> eventStoreProvider, Provider<SchedulerConfig> configProvider, Provider<Clock> clockProvider) {
        this.contextProvider = contextProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.configProvider = configProvider;
        this.clockProvider = clockProvider;
    }

    /**
     * Only stores the providers. None of them is called until get().
     */
    public static EventStoreFactory create(Provider<Context> contextProvider, Provider<EventStore> eventStoreProvider, Provider<SchedulerConfig> configProvider, Provider<Clock> clockProvider) {
        return new EventStoreFactory(contextProvider, eventStoreProvider, configProvider, clockProvider);
    }

    public static WorkScheduler provideWorkScheduler(Context context, EventStore eventStore, SchedulerConfig config, Clock clock) {
        // A null result from the builder becomes a NullPointerException here, so a WorkScheduler
        // handed out by this factory is never null.
        return Preconditions.checkNotNull(SchedulingModule_WorkSchedulerFactory.workScheduler(context, eventStore, config, clock), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public WorkScheduler get() {
        // The providers are queried in argument order (context, store, config, clock) on each
        // call.
        return provideWorkScheduler(contextProvider.get(), eventStoreProvider.get(), configProvider.get(), clockProvider.get());
    }
}
