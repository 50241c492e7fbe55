package transport.runtime;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;

import javax.inject.Provider;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.datatransport.runtime.scheduling.SchedulingConfigModule_ConfigFactory;

public final class BackendConfigFactory implements Factory<SchedulerConfig> {
    /**
     * Supplies the Clock the config is built from.
     */
    private final Provider<Clock> configProvider;

    public BackendConfigFactory(Provider<Clock> configProvider) {
        this.configProvider = configProvider;
    }

    @Override
    public SchedulerConfig get() {
        return provideBackendConfig(configProvider.get());
    }

    public static BackendConfigFactory create(Provider<Clock> configProvider) {
        return new BackendConfigFactory(configProvider);
    }

    public static SchedulerConfig provideBackendConfig(Clock config) {
        // A null from the module fails here with this message instead of reaching callers.
        return Preconditions.checkNotNull(SchedulingConfigModule_ConfigFactory.config(config), "Cannot return null from a non-@Nullable @Provides method");
    }

}
