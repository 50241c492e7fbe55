package at.solvonex.mobile.csslib.mvvm.viewmodel.components.lifecycle;

import a6.b_2;
import a6.c_2;

import at.solvonex.mobile.csslib.mvvm.viewmodel.components.ViewModelComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * Groups subscriptions by SubscriptionType and ends each group in the callback that mirrors it:
 * RESUME in onPause, START in onStop, CREATE in onDestroy. No group is ended in onViewDestroyed.
 */
public class LifecycleSubscriptionViewModelComponent implements ViewModelComponent {
    /**
     * Holds at most one container per type. Entries are created lazily on first add.
     */
    private final Map<SubscriptionType, b_2> subscriptions = new HashMap<>();

    private void unsubscribeSubscriptions(SubscriptionType type) {
        b_2 compositeDisposable = subscriptions.get(type);
        if(compositeDisposable != null) {
            // The entry is removed after c() so that the next add for this type creates a fresh
            // container instead of reusing this one.
            compositeDisposable.c();
            subscriptions.remove(type);
        }
    }

    /**
     * CREATE is the default, the longest-lived group.
     */
    public c_2 addLifecycleSubscription(c_2 subscription) {
        return addLifecycleSubscription(subscription, SubscriptionType.CREATE);
    }

    public c_2 addLifecycleSubscription(c_2 subscription, SubscriptionType type) {
        b_2 compositeDisposable = subscriptions.get(type);
        if(compositeDisposable == null) {
            compositeDisposable = new b_2();
            subscriptions.put(type, compositeDisposable);
        }

        compositeDisposable.d(subscription);
        // Returns the argument unchanged so callers can keep a reference to it in the same
        // expression.
        return subscription;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onViewCreated() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
        unsubscribeSubscriptions(SubscriptionType.RESUME);
    }

    @Override
    public void onStop() {
        unsubscribeSubscriptions(SubscriptionType.START);
    }

    @Override
    public void onViewDestroyed() {
    }

    @Override
    public void onDestroy() {
        unsubscribeSubscriptions(SubscriptionType.CREATE);
    }
}
