package at.rentavik.wetterserv.ui.main.weatherday.itemHeader;

import android.view.View;
import android.widget.TextView;

import at.solvonex.mobile.csslib.ui.recyclerview.BaseViewHolder;
import at.rentavik.wetterserv.R;

import ui.base.ListItem;

/**
 * Shows an ItemHeader's title in the row's single TextView.
 */
public class ItemHeaderViewHolder extends BaseViewHolder<ListItem> {

    private final TextView titleView;

    public ItemHeaderViewHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.tvTitle);
    }

    @Override
    public void onBind(ListItem item) {
        // Null items and other ListItem types are ignored, leaving the previous title in the view.
        if (item != null && item instanceof ItemHeader) {
            ItemHeader itemHeader = (ItemHeader) item;
            titleView.setText(itemHeader.getTitle());
        }
    }
}
