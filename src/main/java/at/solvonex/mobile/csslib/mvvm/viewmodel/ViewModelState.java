/*
 * The lifecycle states a view model passes through.
 */
package at.solvonex.mobile.csslib.mvvm.viewmodel;

public enum ViewModelState {
    DESTROYED, CREATED, VIEW_CREATED, STARTED, RESUMED, PAUSED, STOPPED, VIEW_DESTROYED
}
