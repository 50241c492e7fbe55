/*
 * Base for fragments backed by a view model, built on the same component list as the dialog
 * variant and registering the same two components first. The differences: dispatch catches and
 * logs each component's exception so the rest still run, and more events are forwarded (activity
 * result, permission result, options menu, low memory). Components get onViewCreated from
 * onViewCreated itself, whether the view model is retained is left to shouldRetainViewModel, and
 * components can be removed again. Each override logs its event name at verbose level. Incoming
 * events call super before the components, and outgoing ones call the components first.
 */
package at.solvonex.mobile.csslib.mvvm.fragment;

import io.reactivex.disposables.Disposable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import at.solvonex.mobile.csslib.log.Log;
import at.solvonex.mobile.csslib.mvvm.fragment.components.FragmentComponent;
import at.solvonex.mobile.csslib.mvvm.fragment.components.LifecycleSubscriptionFragmentComponent;
import at.solvonex.mobile.csslib.mvvm.fragment.components.ViewModelManagementFragmentComponent;
import at.solvonex.mobile.csslib.mvvm.viewmodel.ViewModel;

import app.function.Consumer;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewModelFragment<ViewModelType extends ViewModel> extends Fragment {

	private final List<FragmentComponent> fragmentComponents = new ArrayList<>();
	
	/**
	 * shouldRetainViewModel runs during field initialization, before any subclass constructor body
	 * or subclass field initializer, so an override that reads subclass fields sees only their
	 * default values, such as false or null.
	 */
	private final ViewModelManagementFragmentComponent<ViewModelType> viewModelManagementFragmentComponent = addFragmentComponent(
			new ViewModelManagementFragmentComponent<>(shouldRetainViewModel(), this::onCreateViewModel, this::getActivity));
	
	private final LifecycleSubscriptionFragmentComponent lifecycleSubscriptionFragmentComponent = addFragmentComponent(
			new LifecycleSubscriptionFragmentComponent());
			
	/**
	 * Only Exception is caught, so an Error from a component still ends the loop and propagates.
	 */
	private void dispatchForFragmentComponents(Consumer<FragmentComponent> action) {
		for(FragmentComponent component : fragmentComponents) {
			try {
				action.accept(component);
			} catch(Exception ex) {
				Log.e(this, "Could not dispatch lifecycle event to fragment component " + component, ex);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v(this, "onActivityResult()");
		dispatchForFragmentComponents((component) -> {
  		component.onActivityResult(requestCode, resultCode, data);
  	});
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		Log.v(this, "onAttach()");
		dispatchForFragmentComponents((component) -> {
  		component.onAttach(context);
  	});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(this, "onCreate()");
		dispatchForFragmentComponents((component) -> {
  		component.onCreate(savedInstanceState);
  	});
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		dispatchForFragmentComponents((component) -> {
  		component.onCreateOptionsMenu(menu, inflater);
  	});
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onDestroy() {
		Log.v(this, "onDestroy()");
		dispatchForFragmentComponents((component) -> {
  		component.onDestroy();
  	});
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		Log.v(this, "onDestroyView()");
		dispatchForFragmentComponents((component) -> {
  		component.onDestroyView();
  	});
		super.onDestroyView();
	}

	@Override
	public void onLowMemory() {
		Log.v(this, "onLowMemory()");
		dispatchForFragmentComponents((component) -> {
  		component.onLowMemory();
  	});
		super.onLowMemory();
	}

	/**
	 * Every component sees the item even after an earlier one handled it, and the results are
	 * ORed, so false then true gives true. This loop has no try/catch and super is never called,
	 * so with no handler the result is false.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		for(FragmentComponent component : fragmentComponents) {
			handled |= component.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public void onPause() {
		Log.v(this, "onPause()");
		dispatchForFragmentComponents((component) -> {
  		component.onPause();
  	});
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.v(this, "onRequestPermissionsResult()");
		dispatchForFragmentComponents((component) -> {
  		component.onRequestPermissionsResult(requestCode, permissions, grantResults);
  	});
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.v(this, "onResume()");
		dispatchForFragmentComponents((component) -> {
  		component.onResume();
  	});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.v(this, "onSaveInstanceState()");
		dispatchForFragmentComponents((component) -> {
  		component.onSaveInstanceState(outState);
  	});
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.v(this, "onStart()");
		dispatchForFragmentComponents((component) -> {
  		component.onStart();
  	});
	}

	@Override
	public void onStop() {
		Log.v(this, "onStop()");
		dispatchForFragmentComponents((component) -> {
  		component.onStop();
  	});
		super.onStop();
	}

	@Override
	public void onViewCreated(View parent, Bundle savedInstanceState) {
		super.onViewCreated(parent, savedInstanceState);
		Log.v(this, "onViewCreated()");
		dispatchForFragmentComponents((component) -> {
  		component.onViewCreated(parent, savedInstanceState);
  	});
	}

	protected <T extends FragmentComponent> T addFragmentComponent(T component) {
		fragmentComponents.add(component);
		return component;
	}

	/**
	 * Removes the first equal entry from the list. Called from inside a dispatched event, it makes
	 * the running for-each loop throw ConcurrentModificationException outside the try block.
	 */
	protected <T extends FragmentComponent> T removeFragmentComponent(T component) {
		fragmentComponents.remove(component);
		return component;
	}
	
	/**
	 * Delegates to the lifecycle-subscription component registered at construction, which owns the
	 * subscription from then on.
	 */
	protected void addLifecycleSubscription(Disposable subscription) {
		lifecycleSubscriptionFragmentComponent.addLifecycleSubscription(subscription);
	}

	@Override
	public CreationExtras getDefaultViewModelCreationExtras() {
		return super.getDefaultViewModelCreationExtras();
	}

	protected ViewModelType getViewModel() {
		return viewModelManagementFragmentComponent.getViewModel();
	}
	
	protected abstract ViewModelType onCreateViewModel();
	
	/**
	 * Called once, while the instance is constructed, so changing its answer later has no effect.
	 */
	protected abstract boolean shouldRetainViewModel();
}
