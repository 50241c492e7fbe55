/*
 * Renders a row that links a pollen warning to its details screen. Binding a PollenWarningInfo
 * sets a fixed more-info title, activates the divider and installs a click listener. A click
 * builds an intent that carries the bound info and starts PollenWarningDetailsActivity. Null or
 * other item types change nothing.
 */
package at.rentavik.wetterserv.ui.main.weatherday.warning.info;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import at.solvonex.mobile.csslib.ui.recyclerview.BaseViewHolder;
import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.ui.warning.pollen.PollenWarningDetailsActivity;

import warninginfo.PollenWarningInfo;

import ui.base.ListItem;

public class PollenWarningInformationViewHolder extends BaseViewHolder<ListItem> {
    private final TextView titleView;
    private final View dividerView;

    public PollenWarningInformationViewHolder(View itemView) {
        super(itemView);

        this.titleView = itemView.findViewById(R.id.tvTitle);
        this.dividerView = itemView.findViewById(R.id.warningItemDivider);
    }

    @Override
    public void onBind(ListItem data) {

        // The context is read at bind time and captured by the click lambda, which needs it later
        // to start the activity.
        final Context ctx = titleView.getContext();

        if (data != null && data instanceof PollenWarningInfo) {
            final PollenWarningInfo info = (PollenWarningInfo)data;

            titleView.setText(R.string.weather_animations_weather_warnings_more_info);
            dividerView.setActivated(true);

            // Each bind replaces the previous listener, so a recycled holder opens the item it
            // currently shows.
            this.setOnItemClickListener((clickedItem, clickPosition) -> startPollenWarningDetails(ctx, info, clickedItem, clickPosition));
        }
    }

    private static void startPollenWarningDetails(Context ctx, PollenWarningInfo info, ListItem clickedItem, int clickPosition) {
        final Intent i = new Intent(ctx, PollenWarningDetailsActivity.class);
        // The receiving activity must read the info back under this exact key string.
        i.putExtra("EXTRA_POLLEN_WARNING_INFO", info);

        ctx.startActivity(i);
    }
}
