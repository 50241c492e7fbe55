/*
 * Shows a SkiWeatherFragment built from a station name and a list of ski weather items taken from
 * the intent extras.
 */
package at.rentavik.wetterserv.ui.ski;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import ui.base.BaseFragmentActivity;
import skifragment.SkiWeatherFragment;
import skiweather.SkiWeatherItem;

public class SkiWeatherDetailsActivity extends BaseFragmentActivity {

    /**
     * Keys are prefixed with the simple class name, for example
     * "SkiWeatherDetailsActivity.ARG_TITLE".
     */
    public static final String EXTRA_TITLE = SkiWeatherDetailsActivity.class.getSimpleName() + ".ARG_TITLE";
    public static final String EXTRA_SKI_WEATHER_LIST = SkiWeatherDetailsActivity.class.getSimpleName() + ".ARG_SKI_WEATHER_LIST";

    @Override
    protected Fragment createFragment() {
        String stationName = getIntent().getStringExtra(EXTRA_TITLE);
        // Unchecked cast: the extra must hold an ArrayList of SkiWeatherItem; a missing extra
        // gives null.
        ArrayList<SkiWeatherItem> skiWeatherItems = (ArrayList<SkiWeatherItem>) getIntent().getSerializableExtra(EXTRA_SKI_WEATHER_LIST);

        return SkiWeatherFragment.newInstance(stationName, skiWeatherItems);
    }
}
