/*
 * Base of the app's view model fragments: gives subclasses the ServiceLocator of their context and
 * turns off retaining of the view model.
 */
package mvvm;

import app.weather.di.ServiceLocator;
import at.solvonex.mobile.csslib.mvvm.fragment.ViewModelFragment;
import at.solvonex.mobile.csslib.mvvm.viewmodel.ViewModel;

/**
 * A view model fragment of the app, with access to the app's services.
 */
public abstract class BaseFragment<ViewModelType extends ViewModel> extends ViewModelFragment<ViewModelType> {

    protected ServiceLocator getServiceLocator() {
        // requireContext throws while the fragment is not attached, so call this only while
        // attached.
        return ServiceLocator.getInstance(requireContext());
    }

    @Override
    protected boolean shouldRetainViewModel() {
        return false;
    }
}
