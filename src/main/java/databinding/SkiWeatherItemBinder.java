package databinding;

import android.view.View;

import at.rentavik.wetterserv.databinding.ListItemSkiWeatherDetailsScreenBinding;

import skiweather.SkiWeatherItem;

/**
 * The name SkiWeatherDetailsItemViewHolder gives the binding of list_item_ski_weather_details_screen:
 * create binds the row's views, bind sets the ski area into them.
 */
public class SkiWeatherItemBinder {
    private final ListItemSkiWeatherDetailsScreenBinding binding;

    private SkiWeatherItemBinder(ListItemSkiWeatherDetailsScreenBinding binding) {
        this.binding = binding;
    }

    public static SkiWeatherItemBinder create(View view) {
        return new SkiWeatherItemBinder(ListItemSkiWeatherDetailsScreenBinding.bind(view));
    }

    public void bind(SkiWeatherItem item) {
        binding.setViewItem(item);
    }
}
