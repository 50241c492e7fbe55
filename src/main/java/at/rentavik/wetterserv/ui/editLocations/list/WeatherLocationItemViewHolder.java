/*
 * View holder for one row of the editable location list. It shows the name, a delete checkbox, an
 * alert on/off button pair with a loading spinner, and a drag handle. Each bind stores the view
 * model, renders it, and attaches fresh listeners. Those listeners write the checkbox state into
 * the model and report selection changes and alert toggles to the ItemActionListener. The drag
 * handle is only active when a drag helper was passed in.
 */
package at.rentavik.wetterserv.ui.editLocations.list;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;

import at.solvonex.mobile.csslib.ui.recyclerview.BaseViewHolder;
import at.solvonex.mobile.csslib.ui.views.TintableImageButton;
import at.solvonex.mobile.csslib.ui.views.TintableImageView;
import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.ui.editLocations.viewModel.EditWeatherLocationViewModel;

import model.AlertState;

public class WeatherLocationItemViewHolder extends BaseViewHolder<EditWeatherLocationViewModel> implements View.OnTouchListener {

    private final CheckBox deleteCheckBox;
    private final TextView label;
    private final TintableImageButton enabledButton;
    private final TintableImageButton disabledButton;
    private final ProgressBar loadingIndicator;
    private final TintableImageView moveHandle;

    private EditWeatherLocationViewModel location;
    private ItemTouchHelper dragHelper;
    private EditLocationsAdapter.ItemActionListener listener;

    public WeatherLocationItemViewHolder(View view, ItemTouchHelper itemTouchHelper) {
        super(view);
        dragHelper = itemTouchHelper;
        label = view.findViewById(R.id.tvEditLocation);
        enabledButton = view.findViewById(R.id.ivAlertWeatherOn);
        disabledButton = view.findViewById(R.id.ivAlertWeatherOff);
        loadingIndicator = view.findViewById(R.id.pbAlertWeather);
        deleteCheckBox = view.findViewById(R.id.cbDeleteAction);
        moveHandle = view.findViewById(R.id.ivMoveListItem);
    }

    /**
     * Writes the state into the bound model before updating the views, so the row shows the same
     * state when it is rebound. In notAvailable the on button is INVISIBLE rather than GONE, so it
     * keeps its space in the layout while the other two views are removed.
     */
    private void updateAlertState(AlertState state) {
        location.setAvailability(state);

        switch (state) {
            case enabled:
                enabledButton.setVisibility(View.VISIBLE);
                disabledButton.setVisibility(View.GONE);
                loadingIndicator.setVisibility(View.GONE);
                break;
            case disabled:
                enabledButton.setVisibility(View.GONE);
                disabledButton.setVisibility(View.VISIBLE);
                loadingIndicator.setVisibility(View.GONE);
                break;
            case loading:
                enabledButton.setVisibility(View.GONE);
                disabledButton.setVisibility(View.GONE);
                loadingIndicator.setVisibility(View.VISIBLE);
                break;
            case notAvailable:
                enabledButton.setVisibility(View.INVISIBLE);
                disabledButton.setVisibility(View.GONE);
                loadingIndicator.setVisibility(View.GONE);
                break;
        }
    }

    private void bindModel(EditWeatherLocationViewModel location) {
        this.location = location;
        // Show full address
        label.setText(location.getName());
        updateAlertState(this.location.getAvailability());
        // The checkbox mirrors the model's enabled flag, which this list uses as the delete
        // selection.
        deleteCheckBox.setChecked(this.location.isEnabled());
    }

    @Override
    protected void onBind(EditWeatherLocationViewModel model) {
        bindModel(model);

        // Listeners are set again on every bind because holders are reused for other rows. The
        // closures read the location field, so they act on whichever model is currently bound.
        deleteCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onDeleteToggled(isChecked);
                if (listener != null) {
                    // Notify the listener that the selection has changed
                    listener.onSelectionChanged();
                }
            }
        });

        enabledButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the on button asks to turn alerts off, and the off button asks to turn
                // them on. Both show the spinner at once until a new state is bound.
                updateAlertState(AlertState.loading);
                if (listener != null) {
                    listener.updateLocationAlert(location.getId(), false);
                }
            }
        });

        disabledButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAlertState(AlertState.loading);
                if (listener != null) {
                    listener.updateLocationAlert(location.getId(), true);
                }
            }
        });

        // Without a drag helper, the handle gets no touch listener, so its row cannot be dragged.
        if (dragHelper != null) {
            moveHandle.setOnTouchListener(this);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Notify the drag helper that the user has pressed the drag handle
        dragHelper.startDrag(this);
        return true;
    }

    /**
     * Only the model is changed here; the listener call that follows lets the presenter recount
     * the selections.
     */
    private void onDeleteToggled(boolean isChecked) {
        this.location.setEnabled(isChecked);
    }

    public void setListener(EditLocationsAdapter.ItemActionListener listener) {
        this.listener = listener;
    }
}
