/*
 * Binds a WeatherWarningItem to its row. The level goes to the WeatherWarningLevelLayout, which
 * turns it into drawable state, and the title goes to the text view.
 */
package at.rentavik.wetterserv.ui.main.weatherday.warning;

import android.view.View;
import android.widget.TextView;

import at.solvonex.mobile.csslib.ui.recyclerview.BaseViewHolder;
import at.rentavik.wetterserv.R;

import warning.WeatherWarningItem;

import ui.base.ListItem;

public class WeatherWarningLevelViewHolder extends BaseViewHolder<ListItem> {

    private final WeatherWarningLevelLayout layoutView;
    private final TextView titleView;
    private final View dividerView;

    public WeatherWarningLevelViewHolder(View itemView) {
        super(itemView);

        layoutView = itemView.findViewById(R.id.wwllWarningLayout);
        titleView = itemView.findViewById(R.id.tvWarningTitle);
        dividerView = itemView.findViewById(R.id.warningItemDivider);
    }

    @Override
    public void onBind(ListItem item) {
        // Null items and other ListItem types are ignored, and the views keep their previous
        // state.
        if (item != null && item instanceof WeatherWarningItem) {
            WeatherWarningItem weatherWarningItem = (WeatherWarningItem) item;

            // Setting the level on the custom layout is what changes the row's level-based
            // appearance. A null level shows as NORMAL.
            layoutView.setWeatherWarningLevel(weatherWarningItem.getWarningLevel());
            titleView.setText(weatherWarningItem.getTitle());
            // The divider is set to not activated, unlike the ski detail row, which uses the same
            // divider id.
            dividerView.setActivated(false);
        }
    }
}
