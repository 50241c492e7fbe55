/*
 * Binds ski weather detail rows to a data-binding layout that receives the whole SkiWeatherItem.
 */
package at.rentavik.wetterserv.ui.ski;

import android.view.View;

import at.solvonex.mobile.csslib.ui.recyclerview.BaseViewHolder;

import ui.base.ListItem;
import at.rentavik.wetterserv.databinding.ListItemSkiWeatherDetailsScreenBinding;
import skiweather.SkiWeatherItem;

public class SkiWeatherDetailsItemViewHolder extends BaseViewHolder<ListItem> {

    private final ListItemSkiWeatherDetailsScreenBinding detailView;

    public SkiWeatherDetailsItemViewHolder(View itemView) {
        super(itemView);
        // Detail rows ignore taps.
        itemView.setClickable(false);

        // The binding is created once per holder and reused by every onBind.
        detailView = ListItemSkiWeatherDetailsScreenBinding.bind(itemView);
    }

    @Override
    public void onBind(ListItem item) {
        // Only SkiWeatherItem can be bound; any other ListItem, or null, leaves the row
        // unchanged.
        if(item instanceof SkiWeatherItem) {
            detailView.setViewItem((SkiWeatherItem) item);
        }
    }
}
