/*
 * Screen that lets the user pick which location an app widget shows. The widget id arrives in the
 * fragment arguments, the activity result is set to cancelled at once, and the view model receives
 * the id and services from the service locator. The view model's location list feeds a
 * RecyclerView adapter, and a tap goes back to the view model. Once the view model saves settings,
 * its lifecycle handle completes and finishConfiguration updates the widget, reports RESULT_OK and
 * closes the activity. The add menu item opens the location editor in search-only mode.
 */
package ui.widget;

import mvvm.BaseFragment;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import at.solvonex.mobile.csslib.log.Log;
import at.solvonex.mobile.csslib.ui.recyclerview.GridDividerDecoration;
import at.rentavik.wetterserv.R;

import at.rentavik.wetterserv.databinding.FragmentWeatherWidgetConfigurationBinding;

import app.timezone.ZoneInfoFactory;

import items.LocationAdapter;

import ui.launcher.LocationsEditLauncher;

import at.solvonex.mobile.csslib.rx.RxDataBinding;

public class WidgetConfigurationFragment extends BaseFragment<WidgetConfigurationViewModel> {
    /**
     * Argument key, prefixed with the class's simple name.
     */
    private static final String EXTRA_APP_WIDGET_ID = WidgetConfigurationFragment.class.getSimpleName() + ".ARG_APPWIDGET_ID";
    /**
     * Stays 0 if the fragment was created without arguments.
     */
    private int appWidgetId;

    /**
     * Order matters: mark the widget in preferences, report RESULT_OK with the id, then close
     * the activity.
     */
    private void finishConfiguration() {
        getServiceLocator().getWidgetUpdater().updateWidget(this.appWidgetId);
        // Replaces the cancelled result set in onCreate, so the host sees success only after the
        // widget update call.
        setWidgetResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    protected WidgetConfigurationViewModel onCreateViewModel() {
        return new WidgetConfigurationViewModel(this.appWidgetId, getServiceLocator().getLocationRepository(), ZoneInfoFactory.getDefault(), getServiceLocator().getWeatherAlertStore(), getServiceLocator().getStringResolver(), getServiceLocator().getClockProvider());
    }

    private void logFinishError(Throwable th) {
        Log.e(this, "Could not process finish configuration event!", th);
    }

    private void logLocationsError(Throwable th) {
        Log.e(this, "Location view items stream stopped!", th);
    }

    /**
     * Every result carries the widget id under AppWidgetManager.EXTRA_APPWIDGET_ID.
     */
    private void setWidgetResult(int resultCode) {
        Intent intent = new Intent();
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, this.appWidgetId);
        getActivity().setResult(resultCode, intent);
    }

    /**
     * Stores the widget id in the arguments, where onCreate reads it back.
     */
    public static WidgetConfigurationFragment newInstance(int i) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_APP_WIDGET_ID, i);
        WidgetConfigurationFragment widgetConfigurationFragment = new WidgetConfigurationFragment();
        widgetConfigurationFragment.setArguments(bundle);
        return widgetConfigurationFragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        setHasOptionsMenu(true);
        // Read before super.onCreate, so the field holds the id before any base-class code runs;
        // onCreateViewModel passes this field to the view model.
        if (getArguments() != null) {
            this.appWidgetId = getArguments().getInt(EXTRA_APP_WIDGET_ID);
        }
        // Cancelled until the configuration is finished
        setWidgetResult(0);
        super.onCreate(bundle);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.menu_weather_widget_configuration, menu);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        FragmentWeatherWidgetConfigurationBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_weather_widget_configuration, viewGroup, false);
        binding.setModel(getViewModel());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        LocationAdapter adapter = new LocationAdapter();
        // A tap marks the item selected in the view model, which then saves it and ends the
        // configuration.
        adapter.setOnItemClickListener(getViewModel()::onLocationClick);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addItemDecoration(new GridDividerDecoration(getResources().getDrawable(R.drawable.divider_margin_left)));
        // Each emitted list replaces the adapter's items. The subscription is tied to the fragment
        // lifecycle, and an error ends it after logging.
        addLifecycleSubscription(RxDataBinding.fromReplayLatest(getViewModel().locations).subscribe(adapter::setItems, this::logLocationsError));
        return binding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menuAdd) {
            // Opens the editor with autocomplete and search only. getContext is the host activity
            // here, so the editor starts for a result.
            new LocationsEditLauncher(true, true).launch(getContext());
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Subscribed once the view exists. The handle is backed by a PublishSubject, so the save
        // signal is seen only if this subscription is in place when the signal fires.
        addLifecycleSubscription(getViewModel().getLifecycleHandle().subscribe(this::finishConfiguration, this::logFinishError));
    }
}
