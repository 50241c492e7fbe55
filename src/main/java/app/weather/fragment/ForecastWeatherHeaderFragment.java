/*
 * Shows the forecast header. The factory puts a WeatherHeader in the arguments under the base
 * class key, and the fragment inflates the forecast layout. After the base class fills the shared
 * views, it passes the header's temperature range to a TemperatureRangeView.
 */
package app.weather.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.ui.main.views.TemperatureRangeView;
import at.rentavik.wetterserv.ui.main.weatherheader.viewmodel.WeatherHeader;

public class ForecastWeatherHeaderFragment extends BaseWeatherHeaderFragment {

    private TemperatureRangeView valuesView;

    public static ForecastWeatherHeaderFragment newInstance(WeatherHeader header) {
        ForecastWeatherHeaderFragment fragment = new ForecastWeatherHeaderFragment();
        Bundle args = new Bundle();
        args.putParcelable(BaseWeatherHeaderFragment.argHeaderKey, header);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_weather_header_forecast, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Skipped when no header was passed, which leaves the range view without values. When a
        // header is present, the forecast layout must contain trvWeatherTemperature, or setValues
        // throws NullPointerException.
        if (header != null) {
            valuesView = view.findViewById(R.id.trvWeatherTemperature);
            valuesView.setValues(header.getTemperatureRange());
        }
    }
}
