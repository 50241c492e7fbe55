/*
 * Shows the current-weather header. The factory stores a WeatherHeader in the arguments under the
 * base class key, and the fragment inflates the actual-weather layout. After the base class fills
 * the shared date, state, icon and warning views, it adds the temperature and station name.
 */
package app.weather.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.ui.main.weatherheader.viewmodel.WeatherHeader;

public class ActualWeatherHeaderFragment extends BaseWeatherHeaderFragment {

    TextView temperatureView;
    TextView stationView;

    public static ActualWeatherHeaderFragment newInstance(WeatherHeader header) {
        ActualWeatherHeaderFragment fragment = new ActualWeatherHeaderFragment();
        Bundle args = new Bundle();
        args.putParcelable(BaseWeatherHeaderFragment.argHeaderKey, header);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_weather_header_actual, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must run first: the base class fills the shared views, and header was already read from
        // the arguments in the base onCreate.
        super.onViewCreated(view, savedInstanceState);

        // header is null when no arguments were given, and then the temperature and station views
        // keep their layout text.
        if (header != null) {
            temperatureView = view.findViewById(R.id.tvWeatherHeaderTemperature);
            stationView = view.findViewById(R.id.tvWeatherHeaderStation);

            temperatureView.setText(header.getTemperature());
            stationView.setText(header.getStationName());
        }
    }
}
