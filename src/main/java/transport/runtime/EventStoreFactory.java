package transport.runtime;

import android.content.Context;

import inject.Factory;
import inject.Preconditions;

import providers.Provider;
import scheduling.BackendConfig;
import scheduling.EventStore;
import storage.EventWriter;
import time.Clock;

/**
 * Builds an EventStore from context, writer, config and clock on every get(). Nothing is cached
 * here.
 */
public final class EventStoreFactory implements Factory<EventStore> {
    private final Provider<Context> contextProvider;
    private final Provider<EventWriter> writerProvider;
    private final Provider<BackendConfig> configProvider;
    private final Provider<Clock> clockProvider;

    public EventStoreFactory(Provider<Context> contextProvider, Provider<EventWriter> writerProvider, Provider<BackendConfig> configProvider, Provider<Clock> clockProvider) {
        this.contextProvider = contextProvider;
        this.writerProvider = writerProvider;
        this.configProvider = configProvider;
        this.clockProvider = clockProvider;
    }

    public static EventStoreFactory create(Provider<Context> contextProvider, Provider<EventWriter> writerProvider, Provider<BackendConfig> configProvider, Provider<Clock> clockProvider) {
        return new EventStoreFactory(contextProvider, writerProvider, configProvider, clockProvider);
    }

    public static EventStore provideEventStore(Context context, EventWriter eventWriter, BackendConfig config, Clock clock) {
        // A null from the module fails here, so callers never receive a null store.
        return Preconditions.checkNotNull(EventStoreModule.eventStore(context, eventWriter, config, clock), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public EventStore get() {
        // Providers are queried in argument order on each call.
        return provideEventStore(contextProvider.get(), writerProvider.get(), configProvider.get(), clockProvider.get());
    }
}
