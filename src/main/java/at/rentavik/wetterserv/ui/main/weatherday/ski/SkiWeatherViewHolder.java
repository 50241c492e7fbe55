package at.rentavik.wetterserv.ui.main.weatherday.ski;

import android.view.View;

import at.solvonex.mobile.csslib.ui.recyclerview.BaseViewHolder;

import databinding.SkiWeatherItemView;

import skiweather.SkiWeatherItem;

import ui.base.LocationResult2;

public class SkiWeatherViewHolder extends BaseViewHolder<LocationResult2> {

    private final SkiWeatherItemView skiWeatherView;

    public SkiWeatherViewHolder(View itemView) {
        super(itemView);

        // Rows of this type take no clicks themselves.
        itemView.setClickable(false);
        skiWeatherView = SkiWeatherItemView.bind(itemView);
    }

    @Override
    public void onBind(LocationResult2 item) {
        // Null and other item types are ignored.
        if (item instanceof SkiWeatherItem) {
            SkiWeatherItem skiWeatherItem = (SkiWeatherItem) item;
            skiWeatherView.setItem(skiWeatherItem);
        }
    }
}
