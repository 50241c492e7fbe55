/*
 * Adapter of the warning details list with two kinds of row, chosen for each item by whether it
 * carries a warning. The same view type decides the layout in onCreateView and the view holder in
 * onCreateViewHolder, so the two choices must stay in step.
 */
package warningadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.solvonex.mobile.csslib.ui.recyclerview.BaseAdapter;
import at.solvonex.mobile.csslib.ui.recyclerview.BaseViewHolder;
import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.ui.warning.weather.viewholder.WarningDetailsHeaderItemViewHolder;
import at.rentavik.wetterserv.ui.warning.weather.viewholder.WarningDetailsItemViewHolder;

import warningitem.WarningDetailsItem;

/**
 * Shows the header item (one without a warning) with the header row and every other item with a
 * warning row.
 */
public class WarningDetailsAdapter extends BaseAdapter<WarningDetailsItem> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_WARNING = 1;

    @Override
    public int getItemViewType(int position) {
        // items is the list kept by BaseAdapter; an item built from title and state has no warning
        // and so becomes a header.
        return items.get(position).getWarningItem() == null ? TYPE_HEADER : TYPE_WARNING;
    }

    @Override
    protected View onCreateView(ViewGroup parent, int viewType) {
        // Every type other than TYPE_HEADER gets the warning layout.
        int layout = viewType == TYPE_HEADER ? R.layout.list_item_warning_details_header : R.layout.list_item_warning_details;
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    @Override
    protected BaseViewHolder<WarningDetailsItem> onCreateViewHolder(ViewGroup parent, int viewType, View itemView) {
        return viewType == TYPE_HEADER ? new WarningDetailsHeaderItemViewHolder(itemView) : new WarningDetailsItemViewHolder(itemView);
    }
}
