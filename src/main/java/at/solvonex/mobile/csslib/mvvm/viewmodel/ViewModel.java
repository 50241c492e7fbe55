/*
 * A view model that can report its current lifecycle state and acts as a component itself.
 */
package at.solvonex.mobile.csslib.mvvm.viewmodel;

import at.solvonex.mobile.csslib.mvvm.viewmodel.components.ViewModelComponent;

/**
 * A view model that follows its fragment's lifecycle and may outlive it in a ViewModelStore.
 */
public interface ViewModel extends ViewModelComponent {
    ViewModelState getViewModelState();
}
