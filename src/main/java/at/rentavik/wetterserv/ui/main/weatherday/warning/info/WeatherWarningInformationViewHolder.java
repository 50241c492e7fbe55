/*
 * Renders a row that links weather warnings to their details screen. Binding a WeatherWarningInfo
 * sets a fixed more-info title, activates the divider and installs a click listener. A click
 * starts WarningDetailsActivity. It passes the info's location name, location state and weather
 * day as three separate extras under that activity's key constants, not the info object itself.
 * Null or other item types change nothing.
 */
package at.rentavik.wetterserv.ui.main.weatherday.warning.info;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import at.solvonex.mobile.csslib.ui.recyclerview.BaseViewHolder;
import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.ui.warning.weather.WarningDetailsActivity;

import warninginfo.WeatherWarningInfo;

import ui.base.ListItem;

public class WeatherWarningInformationViewHolder extends BaseViewHolder<ListItem> {
    private final TextView titleView;
    private final View dividerView;

    public WeatherWarningInformationViewHolder(View itemView) {
        super(itemView);

        this.titleView = itemView.findViewById(R.id.tvTitle);
        this.dividerView = itemView.findViewById(R.id.warningItemDivider);
    }

    @Override
    public void onBind(ListItem data) {

        final Context ctx = titleView.getContext();

        if (data != null && data instanceof WeatherWarningInfo) {
            final WeatherWarningInfo info = (WeatherWarningInfo)data;

            titleView.setText(R.string.weather_animations_weather_warnings_more_info);
            dividerView.setActivated(true);

            // Each bind replaces the previous listener, so the captured info and context belong to
            // the item currently shown.
            this.setOnItemClickListener((clickedItem, clickPosition) -> startWarningDetails(ctx, info, clickedItem, clickPosition));
        }
    }

    private static void startWarningDetails(Context ctx, WeatherWarningInfo info, ListItem clickedItem, int clickPosition) {
        final Intent warningDetailsIntent = new Intent(ctx, WarningDetailsActivity.class);
        // Only these three values reach the details screen, so that activity must rebuild
        // everything else it shows from them.
        warningDetailsIntent.putExtra(WarningDetailsActivity.EXTRA_LOCATION_NAME, info.getLocationName());
        warningDetailsIntent.putExtra(WarningDetailsActivity.EXTRA_LOCATION_STATE, info.getLocationState());
        warningDetailsIntent.putExtra(WarningDetailsActivity.EXTRA_WEATHER_DAY, info.getWeatherDay());
        ctx.startActivity(warningDetailsIntent);
    }
}
