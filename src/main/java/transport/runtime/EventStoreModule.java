package transport.runtime;

import android.content.Context;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.time.Clock;

/**
 * Provides the WorkScheduler that EventStoreFactory hands out: uploads are scheduled through the
 * platform's JobScheduler. The clock is taken for the factory's signature and not needed here.
 */
final class EventStoreModule {
    private EventStoreModule() {
    }

    static WorkScheduler eventStore(Context context, EventStore eventStore, SchedulerConfig config, Clock clock) {
        return new JobInfoScheduler(context, eventStore, config);
    }
}
