/*
 * Shows an ItemEmpty's text in the row's single TextView.
 */
package at.rentavik.wetterserv.ui.main.weatherday.itemEmpty;

import android.view.View;
import android.widget.TextView;

import at.solvonex.mobile.csslib.ui.recyclerview.BaseViewHolder;
import at.rentavik.wetterserv.R;

import ui.base.ListItem;

public class ItemEmptyViewHolder extends BaseViewHolder<ListItem> {

    private final TextView emptyTextView;

    public ItemEmptyViewHolder(View itemView) {
        super(itemView);

        emptyTextView = itemView.findViewById(R.id.tvEmptyText);
    }

    @Override
    public void onBind(ListItem item) {
        // Null items and other ListItem types are ignored, leaving whatever text the view already
        // had.
        if (item != null && item instanceof ItemEmpty) {
            ItemEmpty itemEmpty = (ItemEmpty) item;
            emptyTextView.setText(itemEmpty.getText());
        }
    }
}
