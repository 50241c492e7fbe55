/*
 * Maps list items to row layouts for a RecyclerView. getItemViewType returns the item's getValue()
 * as the view type. The shared static table then turns that number into a factory that pairs a
 * layout with a view holder class. The table is filled once when the class loads, and every
 * adapter instance hands the same table to ViewTypeAdapter.
 */
package ui.weatherday;

import at.solvonex.mobile.csslib.ui.recyclerview.SimpleViewHolderFactory;
import at.solvonex.mobile.csslib.ui.recyclerview.ViewHolderFactory;
import at.solvonex.mobile.csslib.ui.recyclerview.ViewTypeAdapter;
import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.ui.main.weatherday.animation.WeatherAnimationViewHolder;
import at.rentavik.wetterserv.ui.main.weatherday.forecastText.WeatherForecastTextViewHolder;
import at.rentavik.wetterserv.ui.main.weatherday.hotline.HotlineInformationViewHolder;
import at.rentavik.wetterserv.ui.main.weatherday.itemEmpty.ItemEmptyViewHolder;
import at.rentavik.wetterserv.ui.main.weatherday.itemHeader.ItemHeaderViewHolder;
import at.rentavik.wetterserv.ui.main.weatherday.ski.SkiWeatherDetailInformationViewHolder;
import at.rentavik.wetterserv.ui.main.weatherday.ski.SkiWeatherViewHolder;
import at.rentavik.wetterserv.ui.main.weatherday.warning.WeatherWarningLevelViewHolder;
import at.rentavik.wetterserv.ui.main.weatherday.warning.info.PollenWarningInformationViewHolder;
import at.rentavik.wetterserv.ui.main.weatherday.warning.info.WeatherWarningInformationViewHolder;
import at.rentavik.wetterserv.ui.main.weatherday.weatherdaytime.viewholder.WeatherDaytimeViewHolder;

import java.util.HashMap;

import ui.base.ListItem;

public class WeatherDayAdapter extends ViewTypeAdapter<ListItem> {

    /**
     * Keyed by view type number. Being static, it is shared by all adapters, and it is only
     * written in the static block below.
     */
    private final static HashMap<Integer, ViewHolderFactory<ListItem>> factories = new HashMap<>();

    static {
        factories.put(2, new SimpleViewHolderFactory<ListItem>(R.layout.list_item_weather_daytime, WeatherDaytimeViewHolder.class));
        factories.put(3, new SimpleViewHolderFactory<ListItem>(R.layout.list_item_weather_forecast_text, WeatherForecastTextViewHolder.class));
        // The table is a HashMap, so the order of these put calls has no effect; only the
        // key-to-factory pairs matter.
        factories.put(0, new SimpleViewHolderFactory<ListItem>(R.layout.list_item_weather_header, ItemHeaderViewHolder.class));
        factories.put(1, new SimpleViewHolderFactory<ListItem>(R.layout.list_item_weather_empty, ItemEmptyViewHolder.class));
        // -1 is the fallback type returned by getItemViewType, so a position with no item still
        // resolves to the empty-row layout and holder.
        factories.put(-1, new SimpleViewHolderFactory<ListItem>(R.layout.list_item_weather_empty, ItemEmptyViewHolder.class));
        factories.put(4, new SimpleViewHolderFactory<ListItem>(R.layout.list_item_warning_level, WeatherWarningLevelViewHolder.class));
        // Types 5, 6, 7 and 31 share the detail layout but bind through different view holder
        // classes.
        factories.put(5, new SimpleViewHolderFactory<ListItem>(R.layout.list_item_weather_detail, WeatherAnimationViewHolder.class));
        factories.put(6, new SimpleViewHolderFactory<ListItem>(R.layout.list_item_weather_detail, WeatherWarningInformationViewHolder.class));
        factories.put(7, new SimpleViewHolderFactory<ListItem>(R.layout.list_item_weather_detail, PollenWarningInformationViewHolder.class));

        factories.put(30, new SimpleViewHolderFactory<ListItem>(R.layout.list_item_ski_weather_main_screen, SkiWeatherViewHolder.class));
        factories.put(31, new SimpleViewHolderFactory<ListItem>(R.layout.list_item_weather_detail, SkiWeatherDetailInformationViewHolder.class));

        factories.put(19, new SimpleViewHolderFactory<ListItem>(R.layout.list_item_hotline_row, HotlineInformationViewHolder.class));
    }

    public WeatherDayAdapter() {
        super(factories);
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or a position at or beyond the list size yields -1 instead of an exception.
        // For example, with 3 items, position 3 returns -1, while position 2 returns the third
        // item's value.
        if (getItems() != null && getItems().size() > position) {
            return getItems().get(position).getValue();
        }
        return -1;
    }
}
