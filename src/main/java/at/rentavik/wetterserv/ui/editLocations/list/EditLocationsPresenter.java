/*
 * Drives the editable location list: it owns the adapter's data, reacts to row actions, and runs
 * the contextual action bar for deleting. Checkbox selections live in each view model's enabled
 * flag. onSelectionChanged recounts them to start, retitle or finish the action mode, and the
 * delete action removes the selected ids from both the repository and the adapter. Alert toggles
 * and the list order are persisted through AsyncTaskManager tasks, and the order is rebuilt from
 * the adapter's current items after each drag.
 */
package at.rentavik.wetterserv.ui.editLocations.list;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

import at.solvonex.mobile.csslib.async.AsyncTaskKey;
import at.solvonex.mobile.csslib.async.AsyncTaskManager;
import at.solvonex.mobile.csslib.async.AsyncTaskResult;
import at.solvonex.mobile.csslib.async.ManagedAsyncTask;
import at.solvonex.mobile.csslib.log.Log;
import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.dataobjects.WeatherLocation;
import at.rentavik.wetterserv.ui.editLocations.viewModel.EditWeatherLocationViewModel;

import app.weather.LocationRepository;
import app.notifications.NotificationTasks;

import presenter.LocationListPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class EditLocationsPresenter implements LocationListPresenter, EditLocationsAdapter.ItemActionListener, ActionMode.Callback {

    private static final String TAG = EditLocationsPresenter.class.getSimpleName();
    private AsyncTaskManager asyncTaskManager;
    private EditLocationsAdapter adapter;
    private LocationRepository locationRepository;
    private ActionMode actionMode;
    private final NotificationTasks notificationTasks;
    private AppCompatActivity activity;

    public EditLocationsPresenter(AsyncTaskManager asyncTaskManager, LocationRepository locationRepository,
                                  NotificationTasks notificationTasks, AppCompatActivity activity,
                                  EditLocationsAdapter adapter) {
        this.asyncTaskManager = asyncTaskManager;
        this.locationRepository = locationRepository;
        this.notificationTasks = notificationTasks;
        this.activity = activity;
        this.adapter = adapter;
    }

    /**
     * Selected rows are those with the enabled flag set. They are removed from the repository
     * first and then from the adapter, using the same id list.
     */
    private void deleteSelected() {
        ArrayList<EditWeatherLocationViewModel> items = adapter.getItems();
        List<UUID> toRemove = new ArrayList<>();
        for (EditWeatherLocationViewModel loc: items) {
            if (loc.isEnabled()) {
                toRemove.add(loc.getId());
            }
        }
        locationRepository.removeByIds(toRemove);
        adapter.removeLocations(toRemove);
    }

    /**
     * Linear search by id equality. Repository entries with a null id are skipped, and null is
     * returned when nothing matches.
     */
    private WeatherLocation findLocation(UUID id, List<WeatherLocation> locations) {
        for (WeatherLocation loc: locations) {
            if (loc.getId() != null && loc.getId().equals(id)) {
                return loc;
            }
        }
        return null;
    }

    @Override
    public void updateLocationAlert(UUID id, boolean isLocationsEnabled) {
        // Called by a row after it has switched itself to the loading state. The task key pairs
        // the change-enabled task name with the location id.
        ManagedAsyncTask task = notificationTasks.changeNotificationEnabled(id, isLocationsEnabled);
        asyncTaskManager.startAsyncTask(new AsyncTaskKey(NotificationTasks.TASK_CHANGE_ENABLED, id), false, task, new Void[]{});
    }

    /**
     * Counts the selected rows. The first selection starts the action mode with this presenter as
     * its callback, and reaching zero finishes it. While a mode exists, its title reads the count,
     * a delete-from string, the list size and a selected string: with 2 of 5 rows selected it is
     * "2 <from> 5 <selected>", using the two strings from resources.
     */
    private void updateActionMode(ArrayList<EditWeatherLocationViewModel> items) {
        int selected = 0;
        for (EditWeatherLocationViewModel loc: items) {
            if (loc.isEnabled()) {
                selected++;
            }
        }
        if (selected > 0 && actionMode == null) {
            // Start the CAB with this presenter as the ActionMode.Callback
            actionMode = activity.startSupportActionMode(this);
        } else if (selected == 0) {
            if (actionMode != null) {
                actionMode.finish();
            }
        }

        if (actionMode != null) {
            String title = String.format("%s %s %s %s", Integer.toString(selected),
                                         activity.getString(R.string.edit_locations_action_bar_delete_from),
                                         items.size(),
                                         activity.getString(R.string.edit_locations_action_bar_delete_selected));
            actionMode.setTitle(title);
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        ArrayList<EditWeatherLocationViewModel> items = adapter.getItems();
        for (EditWeatherLocationViewModel loc: items) {
            if (loc.isEnabled()) {
                // Deselect all items and notify adapter of change
                loc.setEnabled(false);
                adapter.updateLocation(loc);
            }
        }
        this.actionMode = null;
    }

    @Override
    public void setLocations(ArrayList<EditWeatherLocationViewModel> items) {
        adapter.setItems(items);
        updateActionMode(items);
    }

    /**
     * Persists the dragged order off the UI thread and reports success or failure as the task
     * result.
     */
    @Override
    public void saveSorting() {
        // The order is copied here on the UI thread, so later drags or deletes do not change it
        // while the task saves it.
        final ArrayList<EditWeatherLocationViewModel> items = new ArrayList<>(adapter.getItems());
        ManagedAsyncTask task = new ManagedAsyncTask<Void, Boolean>() {
            @Override
            protected AsyncTaskResult<Boolean> doInBackground(Void... voids) {
                boolean success = true;
                try {
                    List<WeatherLocation> locations = locationRepository.getAllLocations();
                    List<WeatherLocation> saved = new ArrayList<>();

                    // When a current location exists, it is kept in the save list and the listed
                    // rows are numbered from 1; otherwise numbering starts at 0. With a current
                    // location and rows A, B, C, the sortings become 1, 2, 3. Rows no longer in
                    // the repository are skipped without using up a number.
                    int sorting = 0;
                    WeatherLocation currentLocation = locationRepository.getCurrentLocation();
                    // If the current location feature is enabled, the current location always gets the first sorting
                    if (currentLocation != null) {
                        saved.add(currentLocation);
                        sorting = 1;
                    }

                    for (EditWeatherLocationViewModel item: items) {
                        UUID id = item.getId();
                        WeatherLocation loc = findLocation(id, locations);
                        if (loc != null) {
                            // Set the new sorting for the location
                            loc.setSorting(sorting);
                            saved.add(loc);
                            sorting++;
                        }
                    }
                    locationRepository.saveAll(saved);
                } catch (Exception e) {
                    Log.e(TAG, "An error occured while updating the sorting for the weather locations", e);
                    success = false;
                }
                return new AsyncTaskResult<Boolean>(success);
            }
        };

        // Every sort save uses this same fixed task key.
        asyncTaskManager.startAsyncTask(new AsyncTaskKey("TASK_KEY_SORT_WEATHER_LOCATIONS"), false, task, new Void[] {});
    }

    @Override
    public void onSelectionChanged() {
        // The selection changed, update the action bar
        updateActionMode(adapter.getItems());
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menuActionDelete:
                deleteSelected();
                // Always finish the CAB after deleting
                this.actionMode.finish();
                break;
        }
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getMenuInflater().inflate(R.menu.menu_edit_locations_action_mode, menu);
        return true;
    }

    /**
     * Returning false reports that the menu was not changed.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        return false;
    }

    @Override
    public void updateLocation(EditWeatherLocationViewModel model) {
        adapter.updateLocation(model);
    }

    @Override
    public List<EditWeatherLocationViewModel> getLocations() {
        return adapter.getItems();
    }

}
