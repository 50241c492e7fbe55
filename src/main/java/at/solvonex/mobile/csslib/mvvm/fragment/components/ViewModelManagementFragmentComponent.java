/*
 * Ties a view model's lifetime to a fragment. onCreate looks the model up in the default store by
 * an id kept in the saved instance state, or creates and registers a new one, and later fragment
 * callbacks drive the model's own lifecycle methods. Each forwarded call is guarded by the model's
 * current state, so repeated calls do nothing. Teardown calls (pause, stop, view destroyed,
 * destroy) are skipped for a retained model during a configuration change that does not touch the
 * locale. The model then stays in the store, still in its running state, for the recreated
 * fragment to find through the saved id.
 */
package at.solvonex.mobile.csslib.mvvm.fragment.components;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import at.solvonex.mobile.csslib.log.Log;
import at.solvonex.mobile.csslib.mvvm.viewmodel.ViewModel;
import at.solvonex.mobile.csslib.mvvm.viewmodel.ViewModelState;
import at.solvonex.mobile.csslib.mvvm.viewmodel.store.ViewModelStore;
import at.solvonex.mobile.csslib.mvvm.viewmodel.store.ViewModelStores;

import java.io.Serializable;
import java.util.UUID;
import java.util.concurrent.Callable;

public class ViewModelManagementFragmentComponent<ViewModelType extends ViewModel> extends
        BaseFragmentComponent {
    private static final String STATE_VIEW_MODEL_ID = "STATE_VIEW_MODEL_ID";
    private final Callable<ViewModelType> viewModelCreator;
    private final Callable<Activity> activityProvider;
    /**
     * When false, a new model is created on every onCreate, and teardown always runs unless the
     * activity provider throws.
     */
    private boolean shouldRetainViewModel;
    private ViewModelStore viewModelStore;
    private ViewModelType viewModel;
    /**
     * Key of the model in the store; it is saved across recreation so that a retained model can be
     * found again.
     */
    private UUID viewModelId;

    public ViewModelManagementFragmentComponent(boolean shouldRetainViewModel, Callable<ViewModelType> viewModelCreator, Callable<Activity> activityProvider) {
        this.shouldRetainViewModel = shouldRetainViewModel;
        this.viewModelCreator = viewModelCreator;
        this.activityProvider = activityProvider;
    }

    /**
     * Returns null for a null bundle, a missing key or a value that is not a UUID, and onCreate
     * then queries the store with a null id.
     */
    private UUID readViewModelId(Bundle savedInstance) {
        if (savedInstance != null && savedInstance.containsKey(STATE_VIEW_MODEL_ID)) {
            Serializable serializable = savedInstance.getSerializable(STATE_VIEW_MODEL_ID);

            if (serializable instanceof UUID) {
                return (UUID) serializable;
            }
        }

        return null;
    }

    /**
     * Writes nothing while no id has been assigned, so a later read yields null.
     */
    private void saveViewModelId(Bundle savedInstance) {
        if (viewModelId != null) {
            savedInstance.putSerializable(STATE_VIEW_MODEL_ID, viewModelId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        viewModelStore = ViewModelStores.defaultStore();
        viewModelId = readViewModelId(savedInstance);

        viewModel = viewModelStore.getViewModel(viewModelId);

        // Example: with retain true and a saved id still in the store, the stored model is reused
        // and its onCreate is not called again; with retain false, a fresh model replaces it even
        // if one was found.
        if (viewModel == null || !shouldRetainViewModel) {
            try {
                viewModel = viewModelCreator.call();
                // The store assigns the new id, and onSaveInstanceState writes it to the bundle.
                viewModelId = viewModelStore.addViewModel(viewModel);
                viewModel.onCreate();

                Log.i(this, "Created view model with id " + viewModelId);
            } catch (Exception e) {
                Log.e(this, "Could not create view model with id " + viewModelId, e);
            }
        } else {
            Log.i(this, "Using retained view model with id " + viewModelId);
        }
    }

    @Override
    public void onDestroy() {
        try {
            Activity activity = activityProvider.call();
            Log.i(this, "onDestroy(): Is changing configuration: " + activity.isChangingConfigurations());

            // When teardown is skipped, the model stays registered under viewModelId, and that is
            // how it carries over into the recreated fragment.
            if (shouldCallTeardownCallbacks()) {
                viewModelStore.removeViewModel(viewModelId);

                viewModel.onDestroy();
            }
        } catch (Exception e) {
            Log.e(this, "Could not handle onDestroy", e);
        }

        // Placed after the try so the inherited teardown runs even if handling the model failed.
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The model callback runs before super, and the subscription component then clears the
        // fragment's view subscriptions.
        if (shouldCallTeardownCallbacks() && (viewModel.getViewModelState() == ViewModelState.VIEW_CREATED || viewModel.getViewModelState() == ViewModelState.STOPPED)) {
            viewModel.onViewDestroyed();
        }

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        if (shouldCallTeardownCallbacks() && viewModel.getViewModelState() == ViewModelState.RESUMED) {
            viewModel.onPause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        // Setup callbacks call super first and then advance the model; teardown callbacks advance
        // the model first and then call super.
        super.onResume();

        // Example: a retained model that stays RESUMED through a rotation skips the new fragment's
        // onViewCreated, onStart and this onResume, because none of their guards match RESUMED.
        if (viewModel.getViewModelState() == ViewModelState.PAUSED || viewModel.getViewModelState() == ViewModelState.STARTED) {
            viewModel.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        saveViewModelId(outState);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (viewModel.getViewModelState() == ViewModelState.STOPPED || viewModel.getViewModelState() == ViewModelState.VIEW_CREATED) {
            viewModel.onStart();
        }
    }

    @Override
    public void onStop() {
        if (shouldCallTeardownCallbacks() && (viewModel.getViewModelState() == ViewModelState.STARTED || viewModel.getViewModelState() == ViewModelState.PAUSED)) {
            viewModel.onStop();
        }

        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);

        if (viewModel.getViewModelState() == ViewModelState.VIEW_DESTROYED || viewModel.getViewModelState() == ViewModelState.CREATED) {
            viewModel.onViewCreated();
        }
    }

    private boolean isChangingLocale() {
        try {
            // getChangingConfigurations returns a bit mask, and a set locale bit means the pending
            // change includes a locale change; errors from the provider count as no locale change.
            return (activityProvider.call().getChangingConfigurations() & ActivityInfo.CONFIG_LOCALE) == ActivityInfo.CONFIG_LOCALE;
        } catch (Exception e) {
            return false;
        }
    }

    // Teardown is skipped only when a retained view model survives a configuration change other than a locale change.
    private boolean shouldCallTeardownCallbacks() {
        try {
            // Example: retain true with a rotation that leaves the locale alone gives false; the
            // same rotation with a locale change, or an activity that is not changing
            // configurations, gives true; any exception gives false and skips teardown.
            return isChangingLocale() || !activityProvider.call().isChangingConfigurations() || !shouldRetainViewModel;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Null before onCreate.
     */
    public ViewModelType getViewModel() {
        return viewModel;
    }

}
