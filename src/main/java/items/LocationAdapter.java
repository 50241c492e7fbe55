/*
 * Fills the widget setup list with locations. Each row is a data-bound layout, and binding a row
 * sets its item into the layout's variable. setItems replaces the whole list and redraws every
 * row.
 */
package items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.BR;
import at.solvonex.mobile.csslib.ui.recyclerview.BaseAdapter;
import at.solvonex.mobile.csslib.ui.recyclerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the widget configuration's locations, each row bound from list_item_location.
 */
public class LocationAdapter extends BaseAdapter<LocationItem> {

    /**
     * Replaces all rows with a copy of the given list.
     */
    public void setItems(List<LocationItem> items) {
        // The copy keeps later changes to the caller's list out of the shown rows until setItems
        // is called again.
        this.items = new ArrayList<>(items);
        // Redraws everything, since the new list may differ at any position.
        notifyDataSetChanged();
    }

    @Override
    protected View onCreateView(ViewGroup parent, int viewType) {
        // Inflating through DataBindingUtil attaches a binding to the root view, which onBind
        // later gets back with getBinding.
        return DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.list_item_location, parent, false).getRoot();
    }

    @Override
    protected BaseViewHolder<LocationItem> onCreateViewHolder(ViewGroup parent, int viewType, View itemView) {
        return new BaseViewHolder<LocationItem>(itemView) {
            @Override
            protected void onBind(LocationItem item) {
                // Never null here, because every view comes from onCreateView's binding inflation.
                final ViewDataBinding binding = DataBindingUtil.getBinding(itemView);
                // The layout must declare a variable named viewItem for this call to set it.
                binding.setVariable(BR.viewItem, item);
                // Applies the binding right away so a recycled row does not show its old item for
                // a frame.
                binding.executePendingBindings();
            }
        };
    }
}
