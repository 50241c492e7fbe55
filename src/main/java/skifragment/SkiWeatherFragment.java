/*
 * Shows a title and a list of SkiWeatherItems, both stored as arguments by newInstance and read
 * back in onCreateView. The rows go to a ViewTypeAdapter with one view holder factory under key 0,
 * which pairs the ski details layout with SkiWeatherDetailsItemViewHolder, and a vertical
 * LinearLayoutManager lays them out.
 */
package skifragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import at.solvonex.mobile.csslib.ui.recyclerview.SimpleViewHolderFactory;
import at.solvonex.mobile.csslib.ui.recyclerview.ViewHolderFactory;
import at.solvonex.mobile.csslib.ui.recyclerview.ViewTypeAdapter;
import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.databinding.FragmentSkiWeatherDetailsBinding;
import at.rentavik.wetterserv.ui.ski.SkiWeatherDetailsItemViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import skiweather.SkiWeatherItem;
import ui.base.ListItem;

/**
 * The ski areas near a place, one details row each, under the title the day page gave.
 */
public class SkiWeatherFragment extends Fragment {
    private static final String ARG_TITLE = "ARG_TITLE";
    private static final String ARG_SKI_WEATHER_LIST = "ARG_SKI_WEATHER_LIST";

    public static Fragment newInstance(String title, ArrayList<SkiWeatherItem> skiWeatherItems) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_TITLE, title);
        // An ArrayList of Serializable SkiWeatherItems can go into the Bundle as it is.
        arguments.putSerializable(ARG_SKI_WEATHER_LIST, skiWeatherItems);
        SkiWeatherFragment fragment = new SkiWeatherFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentSkiWeatherDetailsBinding binding = FragmentSkiWeatherDetailsBinding.inflate(inflater, container, false);
        binding.tvSkiWeatherTitle.setText(requireArguments().getString(ARG_TITLE));
        // The cast is unchecked because the Bundle returns a plain Serializable; it holds only for
        // an argument set by newInstance.
        @SuppressWarnings("unchecked") ArrayList<SkiWeatherItem> items = (ArrayList<SkiWeatherItem>) requireArguments().getSerializable(ARG_SKI_WEATHER_LIST);
        // singletonMap gives an immutable map with one entry, so the adapter knows exactly one
        // factory, under key 0.
        Map<Integer, ViewHolderFactory<ListItem>> factories = Collections.singletonMap(0,
                new SimpleViewHolderFactory<ListItem>(R.layout.list_item_ski_weather_details_screen, SkiWeatherDetailsItemViewHolder.class));
        // An anonymous subclass with no overrides: all behaviour comes from ViewTypeAdapter and
        // the factory map.
        ViewTypeAdapter<ListItem> adapter = new ViewTypeAdapter<ListItem>(factories) { };
        // A missing list leaves the adapter without rows, while the title is still set.
        if (items != null) {
            // Copied to widen the element type to ListItem, which the adapter takes.
            adapter.setItems(new ArrayList<ListItem>(items));
        }
        binding.rvSkiWeather.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvSkiWeather.setAdapter(adapter);
        return binding.getRoot();
    }
}
