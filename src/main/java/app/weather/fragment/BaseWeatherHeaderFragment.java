/*
 * Holds the header data and fills the views that both header layouts share. onCreate reads the
 * WeatherHeader from the fragment arguments into a protected field. onViewCreated, which
 * subclasses call before filling their own views, then sets the date, weather text, icon and
 * warning from that field.
 */
package app.weather.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.ui.main.weatherday.warning.WeatherWarningLevelLayout;
import at.rentavik.wetterserv.ui.main.weatherheader.viewmodel.WeatherHeader;

public class BaseWeatherHeaderFragment extends Fragment {
    /**
     * Key under which the subclasses' newInstance factories store the header, prefixed with this
     * class's simple name.
     */
    protected static final String argHeaderKey = BaseWeatherHeaderFragment.class.getSimpleName() + ".ARG_WEATHER_HEADER_DATA";

    protected WeatherHeader header;

    TextView dateView;
    TextView stateView;
    ImageView iconView;
    WeatherWarningLevelLayout warningLevelView;
    TextView warningView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, header stays null and onViewCreated leaves every view untouched.
        if (getArguments() != null) {
            header = getArguments().getParcelable(argHeaderKey);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (header != null) {
            dateView = view.findViewById(R.id.tvWeatherHeaderDate);
            stateView = view.findViewById(R.id.tvWeatherHeaderState);
            iconView = view.findViewById(R.id.ivWeatherHeaderIcon);
            warningLevelView = view.findViewById(R.id.wwllActualWarning);
            warningView = view.findViewById(R.id.tvWeatherHeaderWarning);

            dateView.setText(header.getTitle());
            stateView.setText(header.getWeatherSymbolText());

            // Only a positive symbol code is used as a drawable resource; zero or below hides the
            // icon, and INVISIBLE still keeps its layout space.
            if (header.getSymbolCode() > 0) {
                iconView.setImageResource(header.getSymbolCode());
            } else {
                iconView.setVisibility(View.INVISIBLE);
            }

            // Level and text are set only for a district header; otherwise the warning text is
            // hidden and the level view is left as inflated.
            if (header.isDistrict()) {
                warningLevelView.setWeatherWarningLevel(header.getWarningLevel());
                warningView.setText(header.getWarningText());
            } else {
                warningView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
