/*
 * Receives a view model's lifecycle steps from creation to destruction.
 */
package at.solvonex.mobile.csslib.mvvm.viewmodel.components;

/**
 * A part of a view model that follows the view model's lifecycle.
 */
public interface ViewModelComponent {
    void onCreate();

    void onViewCreated();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onViewDestroyed();

    void onDestroy();
}
