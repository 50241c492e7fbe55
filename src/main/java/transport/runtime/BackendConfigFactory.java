/*
 * Supplies a SchedulerConfig to the dependency graph. get() asks the provider for a Clock and
 * hands it to the scheduling module's config builder, and no config is cached between calls.
 */
package transport.runtime;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;

import javax.inject.Provider;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.datatransport.runtime.scheduling.SchedulingConfigModule_ConfigFactory;

public final class BackendConfigFactory implements Factory<SchedulerConfig> {
    private final Provider<Clock> clockProvider;

    public BackendConfigFactory(Provider<Clock> clockProvider) {
        this.clockProvider = clockProvider;
    }

    @Override
    public SchedulerConfig get() {
        return provideSchedulerConfig(clockProvider.get());
    }

    public static BackendConfigFactory create(Provider<Clock> clockProvider) {
        return new BackendConfigFactory(clockProvider);
    }

    public static SchedulerConfig provideSchedulerConfig(Clock clock) {
        // checkNotNull throws a NullPointerException with this message if the builder returns
        // null, so neither get() nor direct callers ever receive a null config.
        return Preconditions.checkNotNull(SchedulingConfigModule_ConfigFactory.config(clock), "Cannot return null from a non-@Nullable @Provides method");
    }

}
