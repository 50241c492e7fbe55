/*
 * Forwards every lifecycle callback to a LifecycleSubscriptionViewModelComponent that it creates
 * in onCreate. Subclasses register RxJava subscriptions with that delegate, and each subscription
 * is disposed at the matching lifecycle stage. onCreate must run before any other callback or
 * addLifecycleSubscription call, because until then the delegate field is null.
 */
package at.solvonex.mobile.csslib.mvvm.viewmodel.components;

import io.reactivex.disposables.Disposable;

import at.solvonex.mobile.csslib.mvvm.viewmodel.components.lifecycle.LifecycleSubscriptionViewModelComponent;
import at.solvonex.mobile.csslib.mvvm.viewmodel.components.lifecycle.SubscriptionType;

public class BaseViewModelComponent implements ViewModelComponent {
    private LifecycleSubscriptionViewModelComponent lifecycleSubscriptionViewModelComponent;

    /**
     * Registers under the delegate's default type, CREATE, so the subscription lasts until
     * onDestroy. It returns the same Disposable so callers can chain the call.
     */
    protected Disposable addLifecycleSubscription(Disposable subscription) {
        return lifecycleSubscriptionViewModelComponent.addLifecycleSubscription(subscription);
    }

    protected Disposable addLifecycleSubscription(Disposable subscription, SubscriptionType type) {
        return lifecycleSubscriptionViewModelComponent.addLifecycleSubscription(subscription, type);
    }

    @Override
    public void onCreate() {
        // A new delegate is made on each onCreate call, and subscriptions held by an earlier
        // delegate are not carried over to it.
        lifecycleSubscriptionViewModelComponent = new LifecycleSubscriptionViewModelComponent();
    }

    @Override
    public void onViewCreated() {
        lifecycleSubscriptionViewModelComponent.onViewCreated();
    }

    @Override
    public void onStart() {
        lifecycleSubscriptionViewModelComponent.onStart();
    }

    @Override
    public void onResume() {
        lifecycleSubscriptionViewModelComponent.onResume();
    }

    @Override
    public void onPause() {
        lifecycleSubscriptionViewModelComponent.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubscriptionViewModelComponent.onStop();
    }

    @Override
    public void onViewDestroyed() {
        lifecycleSubscriptionViewModelComponent.onViewDestroyed();
    }

    @Override
    public void onDestroy() {
        lifecycleSubscriptionViewModelComponent.onDestroy();
    }
}
