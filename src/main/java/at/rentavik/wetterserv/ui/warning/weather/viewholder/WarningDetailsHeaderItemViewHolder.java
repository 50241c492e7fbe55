/*
 * Shows the header row of the warning details list: the location title and its state.
 */
package at.rentavik.wetterserv.ui.warning.weather.viewholder;

import android.view.View;
import android.widget.TextView;

import at.solvonex.mobile.csslib.ui.recyclerview.BaseViewHolder;
import at.rentavik.wetterserv.R;

import warningitem.WarningDetailsItem;

public class WarningDetailsHeaderItemViewHolder extends BaseViewHolder<WarningDetailsItem> {

    private TextView titleView;
    private TextView stateView;

    public WarningDetailsHeaderItemViewHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.tvWarningDetailsHeaderTitle);
        stateView = itemView.findViewById(R.id.tvWarningDetailsHeaderState);
    }

    @Override
    protected void onBind(WarningDetailsItem warningDetailsItem) {
        // A null item leaves whatever text the recycled row held before.
        if (warningDetailsItem != null) {

            titleView.setText(warningDetailsItem.getTitle());
            stateView.setText(warningDetailsItem.getState());

        }
    }
}
