/*
 * Fills a daytime forecast row from a WeatherDaytime item. The constructor looks up the seven
 * child views once, and every bind reuses them. A bind writes the header and forecast text and
 * hands precipitation, wind and UV index to their own ForecastValueView. It passes the temperature
 * range to a TemperatureRangeView and shows or hides the weather icon. Null or other item types
 * leave the row as it was.
 */
package at.rentavik.wetterserv.ui.main.weatherday.weatherdaytime.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import at.solvonex.mobile.csslib.ui.recyclerview.BaseViewHolder;
import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.ui.main.views.ForecastValueView;
import at.rentavik.wetterserv.ui.main.views.TemperatureRangeView;

import weather.forecast.WeatherDaytime;

import ui.base.ListItem;

public class WeatherDaytimeViewHolder extends BaseViewHolder<ListItem> {
    private final TextView headerView;
    private final TextView forecastView;
    private final ForecastValueView precipitationView;
    private final ForecastValueView windView;
    private final ForecastValueView uvIndexView;
    private final ImageView weatherIconView;
    private final TemperatureRangeView temperatureRangeView;

    /**
     * findViewById returns null when an id is missing from the inflated layout, so each of these
     * ids must exist there, or onBind fails on its first setText or setValues call.
     */
    public WeatherDaytimeViewHolder(View itemView) {
        super(itemView);

        headerView = itemView.findViewById(R.id.tvHeader);
        forecastView = itemView.findViewById(R.id.tvForecast);
        precipitationView = itemView.findViewById(R.id.fvvPrecipitation);
        windView = itemView.findViewById(R.id.fvvWind);
        uvIndexView = itemView.findViewById(R.id.fvvUVIndex);
        weatherIconView = itemView.findViewById(R.id.ivWeatherIcon);
        temperatureRangeView = itemView.findViewById(R.id.trvWeatherTemperature);
    }

    @Override
    public void onBind(ListItem data) {
        // Only a WeatherDaytime is bound; any other item leaves the text, values and icon from the
        // previous bind on screen.
        if (data != null && data instanceof WeatherDaytime) {

            final WeatherDaytime weatherDaytime = (WeatherDaytime)data;

            this.headerView.setText(weatherDaytime.getHeader());
            this.forecastView.setText(weatherDaytime.getForecast());

            // Each value view receives the item's object for its quantity as is, with no
            // conversion in this holder.
            this.precipitationView.setValues(weatherDaytime.getPrecipitation());
            this.windView.setValues(weatherDaytime.getWind());
            this.uvIndexView.setValues(weatherDaytime.getUvIndex());

            this.temperatureRangeView.setValues(weatherDaytime.getTemperatureRange());

            // Valid resource ids are positive, so 0 or below means there is no icon. INVISIBLE
            // keeps the icon's space so the row layout does not shift; a recycled row shows it again.
            if (weatherDaytime.getForecastResId() > 0) {
                this.weatherIconView.setImageResource(weatherDaytime.getForecastResId());
                this.weatherIconView.setVisibility(View.VISIBLE);
            } else
                this.weatherIconView.setVisibility(View.INVISIBLE);
        }
    }
}
