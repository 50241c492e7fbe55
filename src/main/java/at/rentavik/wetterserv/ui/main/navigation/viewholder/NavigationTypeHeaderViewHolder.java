/*
 * Binds section header rows in the navigation list, setting only their title text, because headers
 * have no icon, divider or click behaviour of their own.
 */
package at.rentavik.wetterserv.ui.main.navigation.viewholder;

import android.view.View;
import android.widget.TextView;

import at.solvonex.mobile.csslib.ui.recyclerview.BaseViewHolder;
import at.rentavik.wetterserv.R;

import model.NavigationItem;

public class NavigationTypeHeaderViewHolder extends BaseViewHolder<NavigationItem> {
	private final TextView titleView;

	public NavigationTypeHeaderViewHolder(View itemView) {
		super(itemView);
		titleView = itemView.findViewById(R.id.tvHeaderTitle);
	}

	@Override
	public void onBind(NavigationItem item) {
		titleView.setText(item.getTitle());
	}
}
