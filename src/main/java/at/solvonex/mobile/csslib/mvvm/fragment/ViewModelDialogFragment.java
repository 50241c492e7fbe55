/*
 * Base for dialog fragments backed by a view model, with lifecycle work delegated to a list of
 * FragmentComponents. Field initializers register two components in order: view-model management,
 * built with retention on, the subclass's onCreateViewModel and getActivity, then
 * lifecycle-subscription tracking. Each lifecycle override forwards its event to every component
 * in registration order. On the way in (attach, create, start, resume) the superclass runs first,
 * and on the way out (pause, stop, destroy view, destroy, save state) the components run first.
 * Subclasses register more components with addFragmentComponent and read the view model through
 * getViewModel.
 */
package at.solvonex.mobile.csslib.mvvm.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import io.reactivex.disposables.Disposable;

import at.solvonex.mobile.csslib.mvvm.fragment.components.FragmentComponent;
import at.solvonex.mobile.csslib.mvvm.fragment.components.LifecycleSubscriptionFragmentComponent;
import at.solvonex.mobile.csslib.mvvm.fragment.components.ViewModelManagementFragmentComponent;
import at.solvonex.mobile.csslib.mvvm.viewmodel.ViewModel;
import app.function.Consumer;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewModelDialogFragment<ViewModelType extends ViewModel> extends DialogFragment {
	/**
	 * The keys are instance fields built from the runtime subclass name, so a subclass named
	 * ConfirmDialog gets "ConfirmDialog.TITLE" and the keys of two dialog types never clash.
	 */
	protected final String ARGS_TITLE = getClass().getSimpleName() + ".TITLE";
	protected final String ARGS_NEGATIVE_BUTTON_TEXT = getClass().getSimpleName() + ".ARGS_NEGATIVE_BUTTON_TEXT";
	protected final String ARGS_POSITIVE_BUTTON_TEXT = getClass().getSimpleName() + ".ARGS_POSITIVE_BUTTON_TEXT";

	private final List<FragmentComponent> fragmentComponents = new ArrayList<>();

	/**
	 * Field initializers run in textual order, so fragmentComponents must stay declared above this
	 * line, or addFragmentComponent would hit a null list; the method references are only handed
	 * over here, not invoked.
	 */
	private final ViewModelManagementFragmentComponent<ViewModelType> viewModelManagementFragmentComponent =
			addFragmentComponent(new ViewModelManagementFragmentComponent<>(true, this::onCreateViewModel, this::getActivity));

	private final LifecycleSubscriptionFragmentComponent lifecycleSubscriptionFragmentComponent =
			addFragmentComponent(new LifecycleSubscriptionFragmentComponent());

	protected ViewModelDialogFragment() {
	}

	/**
	 * Exceptions are not caught, so one throwing component stops the event from reaching the
	 * components after it.
	 */
	private void dispatchForFragmentComponents(Consumer<FragmentComponent> action) {
		for(FragmentComponent component : fragmentComponents) {
			action.accept(component);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		dispatchForFragmentComponents((component) -> {
			component.onAttach(context);
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dispatchForFragmentComponents((component) -> {
			component.onCreate(savedInstanceState);
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base implementation returns null when no content layout was given, so components may
		// receive a null view from this call.
		final View view = super.onCreateView(inflater, container, savedInstanceState);
		dispatchForFragmentComponents((component) -> {
			component.onViewCreated(view, savedInstanceState);
		});
		return view;
	}

	@Override
	public void onDestroy() {
		dispatchForFragmentComponents((component) -> {
			component.onDestroy();
		});
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		dispatchForFragmentComponents((component) -> {
			component.onDestroyView();
		});
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		dispatchForFragmentComponents((component) -> {
			component.onPause();
		});
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		dispatchForFragmentComponents((component) -> {
			component.onResume();
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		dispatchForFragmentComponents((component) -> {
			component.onSaveInstanceState(outState);
		});
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		dispatchForFragmentComponents((component) -> {
			component.onStart();
		});
	}

	@Override
	public void onStop() {
		dispatchForFragmentComponents((component) -> {
			component.onStop();
		});
		super.onStop();
	}

	/**
	 * Components are not notified here, because onCreateView already sent them onViewCreated.
	 */
	@Override
	public void onViewCreated(View parent, Bundle savedInstanceState) {
		super.onViewCreated(parent, savedInstanceState);
	}

	/**
	 * Returns its argument so it can be used inline in a field initializer, as the two fields
	 * above do.
	 */
	protected <T extends FragmentComponent> T addFragmentComponent(T component) {
		fragmentComponents.add(component);
		return component;
	}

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

	/**
	 * Subclasses create their view model here; the management component was given this method as a
	 * reference and decides when to call it.
	 */
	protected abstract ViewModelType onCreateViewModel();
}
