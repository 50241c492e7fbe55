/*
 * RecyclerView adapter for the editable location list. It reorders its items as rows are dragged,
 * removes rows by id after a delete, and swaps in updated view models. View holders receive the
 * shared drag helper and the item listener when they are created, and the end of a drag is
 * forwarded to the listener's saveSorting. Both setters must therefore be called before rows are
 * bound or dragged.
 */
package at.rentavik.wetterserv.ui.editLocations.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;

import at.solvonex.mobile.csslib.ui.recyclerview.BaseAdapter;
import at.solvonex.mobile.csslib.ui.recyclerview.BaseViewHolder;
import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.ui.editLocations.viewModel.EditWeatherLocationViewModel;

import swipe.ItemMoveListener;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class EditLocationsAdapter extends BaseAdapter<EditWeatherLocationViewModel> implements ItemMoveListener {

    private ItemActionListener listener;
    private ItemTouchHelper itemTouchHelper;

    /**
     * Returns the position of the first item whose id is the same UUID reference as id, or -1 when
     * there is none.
     */
    private int indexOfLocation(UUID id) {
        int index = -1;
        for (EditWeatherLocationViewModel loc: items) {
            index++;
            if (loc.getId() == id) {
                return index;
            }
        }
        return -1;
    }

    @Override
    public boolean onItemMoved(int from, int to) {
        // Swapping the two positions keeps the backing list in line with the moved row. For a
        // one-step move this equals a move: [A, B, C] with from 0 and to 1 becomes [B, A, C].
        Collections.swap(items, from, to);

        // Notify the recycler view that the item has been moved
        notifyItemMoved(from, to);

        return true;
    }

    /**
     * Each id is looked up again after the previous removal, so positions that shifted are still
     * found correctly. Ids that are not in the list are skipped.
     */
    public void removeLocations(List<UUID> toRemove) {
        for (UUID id: toRemove) {
            int index = indexOfLocation(id);
            if (index >= 0) {
                items.remove(index);
                notifyItemRemoved(index);
            }
        }
    }

    /**
     * Replaces the item with the same id by model and refreshes that row. The old item's enabled
     * flag is copied onto model first, so a data refresh does not clear a pending delete
     * selection. A model with a null id, or with an id not in the list, changes nothing; with
     * duplicate ids, the last match wins.
     */
    public void updateLocation(EditWeatherLocationViewModel model) {
        if (model.getId() != null) {
            int index = -1;
            for (EditWeatherLocationViewModel m: items) {
                if (m.getId() != null && m.getId().equals(model.getId())) {
                    index = items.indexOf(m);
                    // Make sure the enabled state isnt lost
                    model.setEnabled(m.isEnabled());
                }
            }
            if (index >= 0 && index < items.size()) {
                items.set(index, model);
                notifyItemChanged(index);
            }
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_edit_location, parent, false);
    }

    @Override
    protected BaseViewHolder<EditWeatherLocationViewModel> onCreateViewHolder(ViewGroup parent, int viewType,
                                                                              View view) {
        WeatherLocationItemViewHolder vh = new WeatherLocationItemViewHolder(view, itemTouchHelper);
        vh.setListener(listener);
        return vh;
    }

    @Override
    public void onDragFinished() {
        // Notify the list presenter that the drag has finished so all items can be saved
        listener.saveSorting();
    }

    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public interface ItemActionListener {
        void onSelectionChanged();
        void updateLocationAlert(UUID id, boolean isLocationsEnabled);
        void saveSorting();
    }

}
