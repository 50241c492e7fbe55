/*
 * Row that shows a SkiWeatherDetailItem's title and opens SkiWeatherDetailsActivity when tapped.
 * The title and a copy of the item's details list are passed along as intent extras. The click
 * listener is set up in onBind, and openDetails builds the intent at tap time from the item that
 * was captured at bind time.
 */
package at.rentavik.wetterserv.ui.main.weatherday.ski;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import at.solvonex.mobile.csslib.ui.recyclerview.BaseViewHolder;
import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.ui.ski.SkiWeatherDetailsActivity;

import java.util.ArrayList;

import skiweather.SkiWeatherDetailItem;

import ui.base.ListItem;

public class SkiWeatherDetailInformationViewHolder extends BaseViewHolder<ListItem> {

    private final TextView titleView;
    private final View dividerView;

    public SkiWeatherDetailInformationViewHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.tvTitle);
        dividerView = itemView.findViewById(R.id.warningItemDivider);
    }

    @Override
    public void onBind(ListItem item) {
        // The context comes from the title view at bind time and is captured by the click lambda
        // together with the bound item.
        final Context context = titleView.getContext();

        if (item instanceof SkiWeatherDetailItem) {
            final SkiWeatherDetailItem skiWeatherItem = (SkiWeatherDetailItem) item;
            titleView.setText(skiWeatherItem.title);
            // The divider is set to activated. WeatherWarningLevelViewHolder sets the same divider
            // id to not activated, so the two row kinds differ in this state.
            dividerView.setActivated(true);

            // The listener is set only for SkiWeatherDetailItem. The lambda uses the captured
            // item, so the clickedItem and position that openDetails receives are not read.
            setOnItemClickListener((clickedItem, position) -> openDetails(context, skiWeatherItem, clickedItem, position));
        }
    }

    private static void openDetails(Context context, SkiWeatherDetailItem detailItem, ListItem item, int position) {
        Intent detailsIntent = new Intent(context, SkiWeatherDetailsActivity.class);
        detailsIntent.putExtra(SkiWeatherDetailsActivity.EXTRA_TITLE, detailItem.title);
        // Copies details into a new ArrayList before adding it as an extra. A null details list
        // would throw a NullPointerException at this point.
        detailsIntent.putExtra(SkiWeatherDetailsActivity.EXTRA_SKI_WEATHER_LIST, new ArrayList<>(detailItem.details));

        context.startActivity(detailsIntent);
    }
}
