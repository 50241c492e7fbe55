package transport.runtime;

import inject.Factory;
import inject.Preconditions;

import providers.Provider;
import scheduling.BackendConfig;
import time.Clock;

public final class BackendConfigFactory implements Factory<BackendConfig> {
    /**
     * Supplies the Clock the config is built from.
     */
    private final Provider<Clock> configProvider;

    public BackendConfigFactory(Provider<Clock> configProvider) {
        this.configProvider = configProvider;
    }

    @Override
    public BackendConfig get() {
        return provideBackendConfig(configProvider.get());
    }

    public static BackendConfigFactory create(Provider<Clock> configProvider) {
        return new BackendConfigFactory(configProvider);
    }

    public static BackendConfig provideBackendConfig(Clock config) {
        // A null from the module fails here with this message instead of reaching callers.
        return Preconditions.checkNotNull(BackendConfigModule.backendConfig(config), "Cannot return null from a non-@Nullable @Provides method");
    }

}
