/*
 * Binds a SkiWeatherItem to its row through the generated data-binding class for the layout,
 * instead of looking up each view by id.
 */
package at.rentavik.wetterserv.ui.main.weatherday.ski;

import android.view.View;

import at.solvonex.mobile.csslib.ui.recyclerview.BaseViewHolder;

import at.rentavik.wetterserv.databinding.ListItemSkiWeatherMainScreenBinding;

import skiweather.SkiWeatherItem;

import ui.base.ListItem;

public class SkiWeatherViewHolder extends BaseViewHolder<ListItem> {

    private final ListItemSkiWeatherMainScreenBinding skiWeatherView;

    public SkiWeatherViewHolder(View itemView) {
        super(itemView);

        // The row is marked not clickable once, at construction; onBind never changes this.
        itemView.setClickable(false);
        skiWeatherView = ListItemSkiWeatherMainScreenBinding.bind(itemView);
    }

    @Override
    public void onBind(ListItem item) {
        if (item instanceof SkiWeatherItem) {
            SkiWeatherItem skiWeatherItem = (SkiWeatherItem) item;
            // The binding class maps the item onto the views. Items of other types are ignored.
            skiWeatherView.setViewItem(skiWeatherItem);
        }
    }
}
