/*
 * Shows one weather day as a vertical list. newInstance stores the day in the fragment arguments
 * and onCreate reads it back. onViewCreated then builds the rows in a fixed section order and
 * hands them to a new WeatherDayAdapter. The warning and pollen sections appear only when their
 * lists are non-null, and show a header plus an empty-state row when a list is empty. The ski
 * section follows the same rule. onCreateView inflates the layout that onViewCreated later
 * searches for the RecyclerView.
 */
package ui.weatherday;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.solvonex.mobile.csslib.log.Log;
import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.ui.main.weatherday.animation.WeatherAnimation;
import at.rentavik.wetterserv.ui.main.weatherday.itemEmpty.ItemEmpty;
import at.rentavik.wetterserv.ui.main.weatherday.itemHeader.ItemHeader;

import java.util.ArrayList;
import java.util.List;

import weather.WeatherAnimationType;
import weathermodel.WeatherDay;
import ui.base.ListItem;

public class WeatherDayFragment extends Fragment {

    private static final String weatherDayArgKey = WeatherDayFragment.class.getSimpleName() + ".ARG_WEATHER_DAY";

    private RecyclerView recyclerView;
    private WeatherDay weatherDay;
    private WeatherDayAdapter adapter;

    public WeatherDayFragment() {
    }

    public static WeatherDayFragment newInstance(WeatherDay weatherDay) {
        WeatherDayFragment fragment = new WeatherDayFragment();
        Bundle args = new Bundle();
        // The day goes into the arguments so it outlives fragment recreation, when only the
        // arguments are restored and the field below would be lost.
        args.putSerializable(weatherDayArgKey, weatherDay);
        fragment.setArguments(args);
        // Also setting the field means the day is available even before onCreate runs.
        fragment.weatherDay = weatherDay;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When arguments exist, the field is replaced by the copy read back from them. Without
        // arguments, it keeps whatever newInstance set.
        if (getArguments() != null) {
            weatherDay = (WeatherDay) getArguments().getSerializable(weatherDayArgKey);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a day, no adapter is attached, so the list stays empty.
        if (weatherDay == null) {
            Log.w(this, "Weather day is null. Cannot render the weather day.");
            return;
        }
        Log.d(this, "Showing weather day: " + weatherDay);
        ArrayList<ListItem> localWeatherInformation = new ArrayList<>();
        if (weatherDay.getDaytimes() != null) {
            for (ListItem weatherDaytime : weatherDay.getDaytimes()) {
                localWeatherInformation.add(weatherDaytime);
            }
        } else {
            Log.d(this, "Day Times are null.");
        }

        if (weatherDay.getForecastText() != null) {
            localWeatherInformation.add(weatherDay.getForecastText());
        }

        // The hotline row is always added, after the daytime rows and forecast text and before the
        // warning sections.
        localWeatherInformation.add(weatherDay.getHotlineInformation());

        if (weatherDay.getWeatherWarnings() != null) {
            localWeatherInformation.add(ItemHeader.create(getString(R.string.weather_warning_header)));
            // With an empty warnings list, the header is followed by a "no warning" row. The
            // warning information row is added only after at least one warning.
            if (weatherDay.getWeatherWarnings().size() > 0) {
                localWeatherInformation.addAll(weatherDay.getWeatherWarnings());
                localWeatherInformation.add(weatherDay.getWeatherWarningInformation());
            } else {
                localWeatherInformation.add(ItemEmpty.create(getString(R.string.weather_no_warning)));
            }
        } else {
            Log.d(this, "Weather warnings are null, hiding weather warnings section.");
        }

        if (weatherDay.getPollenWarnings() != null) {
            localWeatherInformation.add(ItemHeader.create(getString(R.string.pollen_warning_header)));

            // Mirrors the weather warning section and reuses the same "no warning" text for an
            // empty pollen list.
            if (weatherDay.getPollenWarnings().size() > 0) {
                localWeatherInformation.addAll(weatherDay.getPollenWarnings());
                localWeatherInformation.add(weatherDay.getPollenWarningInformation());
            } else {
                localWeatherInformation.add(ItemEmpty.create(getString(R.string.weather_no_warning)));
            }
        } else {
            Log.d(this, "Pollen warnings are null, hiding pollen section.");
        }

        List<ListItem> skiWeatherItems = weatherDay.getSkiWeatherItems();
        if (skiWeatherItems == null) {
            Log.d(this, "Ski weather items are null, hiding ski weather section.");
        } else if (skiWeatherItems.size() == 0) {
            localWeatherInformation.add(ItemHeader.create(getString(R.string.weather_ski_header)));
            localWeatherInformation.add(ItemEmpty.create(getString(R.string.weather_ski_no_areas_found)));
        } else {
            localWeatherInformation.add(ItemHeader.create(getString(R.string.weather_ski_header)));
            // Only the first ski item is shown, then the detail row. For example, three ski items
            // still yield a header, one ski row and one detail row.
            localWeatherInformation.add(skiWeatherItems.get(0));
            localWeatherInformation.add(weatherDay.getSkiWeatherDetailInformation());
        }

        // The header and three animation rows (cloud, precipitation, temperature) are added only
        // when the day has weather data.
        if (!weatherDay.hasNoWeatherData()) {
            localWeatherInformation.add(ItemHeader.create(getString(R.string.weather_animations_header)));

            localWeatherInformation.add(WeatherAnimation.create(getString(R.string.weather_animations_cloud), WeatherAnimationType.CLOUD));
            localWeatherInformation.add(WeatherAnimation.create(getString(R.string.weather_animations_precipitation), WeatherAnimationType.PRECIPITATION));
            localWeatherInformation.add(WeatherAnimation.create(getString(R.string.weather_animations_temperature), WeatherAnimationType.TEMPERATURE));
        }

        // A new adapter is built each time the view is created, so the rows are always rebuilt
        // from weatherDay rather than kept across view recreation.
        this.adapter = new WeatherDayAdapter();
        this.adapter.setItems(localWeatherInformation);

        // This id must exist in the fragment_weather_day layout inflated in onCreateView, or the
        // lookup returns null and the next line throws.
        this.recyclerView = view.findViewById(R.id.rvWeatherDayItems);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        this.recyclerView.setAdapter(this.adapter);
    }

    /**
     * The view is inflated with attachToRoot false because the fragment manager adds the returned
     * view to the container itself.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_weather_day, container, false);
    }
}
