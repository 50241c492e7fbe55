/*
 * Abstract view model that records its lifecycle state and passes every lifecycle call on to a
 * list of pluggable components, the first of which manages Rx subscriptions tied to the lifecycle.
 * Entering callbacks (create, view created, start, resume) set the new state before notifying
 * components. Leaving callbacks (pause, stop, view destroyed, destroy) notify first and set the
 * state afterwards. During dispatch, getViewModelState therefore reports the later state on the
 * way in and the earlier one on the way out.
 */
package at.solvonex.mobile.csslib.mvvm.viewmodel;

import io.reactivex.disposables.Disposable;

import at.solvonex.mobile.csslib.log.Log;
import at.solvonex.mobile.csslib.mvvm.viewmodel.components.ViewModelComponent;
import at.solvonex.mobile.csslib.mvvm.viewmodel.components.lifecycle.LifecycleSubscriptionViewModelComponent;
import at.solvonex.mobile.csslib.mvvm.viewmodel.components.lifecycle.SubscriptionType;

import app.function.Consumer;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseViewModel implements ViewModel {

    /**
     * Stays DESTROYED until onCreate runs; the fragment component reads this state to decide which
     * callbacks to forward.
     */
    private ViewModelState viewModelState = ViewModelState.DESTROYED;

    /**
     * Must be initialized before the next field, because that field's initializer adds to this
     * list.
     */
    private List<ViewModelComponent> viewModelComponents = new ArrayList<>();
    /**
     * Registered during construction, so it is the first component and receives each dispatch
     * before any component added by subclasses.
     */
    private LifecycleSubscriptionViewModelComponent lifecycleSubscriptionViewModelComponent = addViewModelComponent(new LifecycleSubscriptionViewModelComponent());

    private void dispatchForViewModelComponents(Consumer<ViewModelComponent> dispatcher) {
        for (ViewModelComponent viewModelComponent : viewModelComponents) {
            // Each component is isolated: an exception is logged without its details and the loop
            // moves on to the next component.
            try {
                dispatcher.accept(viewModelComponent);
            } catch (Exception e) {
                Log.e(this, "Could not dispatch for view model components.");
            }
        }
    }

    protected Disposable addLifecycleSubscription(Disposable disposable) {
        return lifecycleSubscriptionViewModelComponent.addLifecycleSubscription(disposable);
    }

    /**
     * Delegates the type-specific registration and returns whatever the subscription component
     * returns.
     */
    protected Disposable addLifecycleSubscription(Disposable disposable, SubscriptionType type) {
        return lifecycleSubscriptionViewModelComponent.addLifecycleSubscription(disposable, type);
    }

    /**
     * Appends without a duplicate check, so a component added twice receives each callback twice.
     */
    protected <T extends ViewModelComponent> T addViewModelComponent(T component) {
        viewModelComponents.add(component);
        return component;
    }

    /**
     * List.remove drops only the first matching entry, and a removed component gets no later
     * callbacks.
     */
    protected <T extends ViewModelComponent> T removeViewModelComponent(T component) {
        viewModelComponents.remove(component);
        return component;
    }

    @Override
    public ViewModelState getViewModelState() {
        return viewModelState;
    }

    @Override
    public void onCreate() {
        Log.v(this, "onCreate()");

        viewModelState = ViewModelState.CREATED;

        dispatchForViewModelComponents(ViewModelComponent::onCreate);
    }

    @Override
    public void onDestroy() {
        Log.v(this, "onDestroy()");

        dispatchForViewModelComponents(ViewModelComponent::onDestroy);
        viewModelState = ViewModelState.DESTROYED;
    }

    @Override
    public void onPause() {
        Log.v(this, "onPause()");

        dispatchForViewModelComponents(ViewModelComponent::onPause);
        viewModelState = ViewModelState.PAUSED;
    }

    @Override
    public void onResume() {
        Log.v(this, "onResume()");

        viewModelState = ViewModelState.RESUMED;

        dispatchForViewModelComponents(ViewModelComponent::onResume);
    }

    @Override
    public void onStart() {
        Log.v(this, "onStart()");

        viewModelState = ViewModelState.STARTED;

        dispatchForViewModelComponents(ViewModelComponent::onStart);
    }

    @Override
    public void onStop() {
        Log.v(this, "onStop()");

        dispatchForViewModelComponents(ViewModelComponent::onStop);
        viewModelState = ViewModelState.STOPPED;
    }

    @Override
    public void onViewCreated() {
        Log.v(this, "onViewCreated()");

        viewModelState = ViewModelState.VIEW_CREATED;

        dispatchForViewModelComponents(ViewModelComponent::onViewCreated);
    }

    @Override
    public void onViewDestroyed() {
        Log.v(this, "onViewDestroyed()");

        dispatchForViewModelComponents(ViewModelComponent::onViewDestroyed);
        viewModelState = ViewModelState.VIEW_DESTROYED;
    }
}
