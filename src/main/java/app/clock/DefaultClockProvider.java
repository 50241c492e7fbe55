/*
 * mainThread and main give the same Android main-thread scheduler. background gives Rx's io
 * scheduler, whose thread pool grows for blocking work.
 */
package app.clock;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DefaultClockProvider implements ClockProvider {
    @Override
    public Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    @Override
    public Scheduler main() {
        return AndroidSchedulers.mainThread();
    }

    @Override
    public Scheduler background() {
        return Schedulers.io();
    }
}
