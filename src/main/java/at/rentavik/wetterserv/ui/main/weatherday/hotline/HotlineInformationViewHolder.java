/*
 * Row that opens the phone dialer, pre-filled with the hotline number from a string resource, when
 * tapped.
 */
package at.rentavik.wetterserv.ui.main.weatherday.hotline;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import at.solvonex.mobile.csslib.ui.recyclerview.BaseViewHolder;
import at.rentavik.wetterserv.R;

import ui.base.ListItem;

public class HotlineInformationViewHolder extends BaseViewHolder<ListItem> {

    public HotlineInformationViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBind(ListItem item) {
        final Context context = itemView.getContext();
        // The listener is registered again on every bind. The bound item is not used, because the
        // number comes only from resources.
        setOnItemClickListener((clickedItem, position) -> dialHotline(context, clickedItem, position));
    }

    private static void dialHotline(Context context, ListItem item, int position) {
        // ACTION_DIAL only pre-fills the dialer and does not place the call, so it needs no call
        // permission.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + context.getString(R.string.weather_hotline_calling_number)));
        context.startActivity(intent);
    }
}
