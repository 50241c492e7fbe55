package transport.runtime;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.time.Clock;

/**
 * Provides the scheduler config that BackendConfigFactory hands out: the library's default one.
 */
final class BackendConfigModule {
    private BackendConfigModule() {
    }

    static SchedulerConfig backendConfig(Clock clock) {
        return SchedulerConfig.getDefault(clock);
    }
}
