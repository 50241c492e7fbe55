/*
 * Groups RxJava subscriptions by SubscriptionType, each group in its own CompositeDisposable, and
 * disposes a group when the callback that ends it arrives: onPause ends RESUME, onStop ends START
 * and onDestroy ends CREATE. A type's map entry is created on its first add and dropped when that
 * group is disposed. The other callbacks do nothing.
 */
package at.solvonex.mobile.csslib.mvvm.viewmodel.components.lifecycle;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import at.solvonex.mobile.csslib.mvvm.viewmodel.components.ViewModelComponent;

import java.util.HashMap;
import java.util.Map;

public class LifecycleSubscriptionViewModelComponent implements ViewModelComponent {
    /**
     * Holds at most one container per type, and a type with no live container has no entry.
     */
    private final Map<SubscriptionType, CompositeDisposable> subscriptions = new HashMap<>();

    private void unsubscribeSubscriptions(SubscriptionType type) {
        CompositeDisposable compositeDisposable = subscriptions.get(type);
        if(compositeDisposable != null) {
            // The entry is removed after dispose() so that the next add for this type creates a fresh
            // container instead of reusing this one.
            compositeDisposable.dispose();
            subscriptions.remove(type);
        }
    }

    public Disposable addLifecycleSubscription(Disposable subscription) {
        // Defaults to CREATE, so the subscription lives until onDestroy.
        return addLifecycleSubscription(subscription, SubscriptionType.CREATE);
    }

    public Disposable addLifecycleSubscription(Disposable subscription, SubscriptionType type) {
        CompositeDisposable compositeDisposable = subscriptions.get(type);
        if(compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
            subscriptions.put(type, compositeDisposable);
        }

        compositeDisposable.add(subscription);
        // Returns the same Disposable so callers can assign and register it in one expression.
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
