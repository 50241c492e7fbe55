/*
 * Shows a PollenWarningInfo passed as a serializable argument: the binding gets the info itself,
 * and a WeatherDayAdapter lists its pollen warnings vertically. newInstance stores the argument,
 * and onCreateView reads it back each time the view is created, so the content comes back when the
 * fragment is rebuilt from its arguments.
 */
package pollenfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import at.rentavik.wetterserv.databinding.FragmentPollenWarningDetailsBinding;

import java.util.ArrayList;

import ui.base.ListItem;
import ui.weatherday.WeatherDayAdapter;
import warninginfo.PollenWarningInfo;

/**
 * The pollen details of a day: the place's name and each pollen warning with its level, in the
 * warning rows of the day page.
 */
public class PollenWarningDetailsFragment extends Fragment {
    private static final String ARG_POLLEN_WARNING_INFO = "ARG_POLLEN_WARNING_INFO";

    public static Fragment newInstance(PollenWarningInfo info) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_POLLEN_WARNING_INFO, info);
        PollenWarningDetailsFragment fragment = new PollenWarningDetailsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentPollenWarningDetailsBinding binding = FragmentPollenWarningDetailsBinding.inflate(inflater, container, false);
        // requireArguments throws when no arguments were set, so the fragment must be built
        // through newInstance.
        PollenWarningInfo info = (PollenWarningInfo) requireArguments().getSerializable(ARG_POLLEN_WARNING_INFO);
        binding.setViewItem(info);
        WeatherDayAdapter adapter = new WeatherDayAdapter();
        // A missing info or a missing warning list leaves the adapter empty instead of failing.
        if (info != null && info.getPollenWarnings() != null) {
            // Copied because an ArrayList of WeatherWarningItem is not an ArrayList of ListItem in
            // Java generics; each warning row has view type 4.
            adapter.setItems(new ArrayList<ListItem>(info.getPollenWarnings()));
        }
        binding.rvPollenWarnings.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvPollenWarnings.setAdapter(adapter);
        return binding.getRoot();
    }
}
