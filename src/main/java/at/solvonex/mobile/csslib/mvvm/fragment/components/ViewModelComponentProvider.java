/*
 * Supplies a fragment component with its view model component, looked up when needed.
 */
package at.solvonex.mobile.csslib.mvvm.fragment.components;

import at.solvonex.mobile.csslib.mvvm.viewmodel.components.ViewModelComponent;

/**
 * Hands a fragment component the view model component it is bound to, once the view model exists.
 */
public interface ViewModelComponentProvider<C extends ViewModelComponent> {
    C get();
}
