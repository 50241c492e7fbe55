/*
 * Lets a fragment component work with the view model component it belongs to, even though that
 * view model is created later than the fragment. It holds only a provider, and each call to
 * getViewModelComponent asks that provider again.
 */
package at.solvonex.mobile.csslib.mvvm.fragment.components;

import at.solvonex.mobile.csslib.mvvm.viewmodel.components.ViewModelComponent;

/**
 * A fragment component that works with one view model component, fetched on each use because the
 * view model is created after the fragment.
 */
public class BoundFragmentComponent<C extends ViewModelComponent> extends BaseFragmentComponent {
    private final ViewModelComponentProvider<C> provider;

    public BoundFragmentComponent(ViewModelComponentProvider<C> provider) {
        this.provider = provider;
    }

    protected C getViewModelComponent() {
        // Asks the provider every time, so a call made before the view model exists gets whatever
        // the provider returns then.
        return provider.get();
    }
}
