/*
 * Binds location rows in the navigation list. The location icon is the same for every row, so it
 * is set once in the constructor. Each bind sets the title in bold and shows or hides the divider,
 * which is hidden only on the last location.
 */
package at.rentavik.wetterserv.ui.main.navigation.viewholder;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import at.solvonex.mobile.csslib.ui.recyclerview.BaseViewHolder;
import at.rentavik.wetterserv.R;

import model.NavigationItem;

public class NavigationTypeLocationViewHolder extends BaseViewHolder<NavigationItem> {
	private final TextView titleView;
	private final View dividerView;
	private final ImageView iconView;

	public NavigationTypeLocationViewHolder(View itemView) {
		super(itemView);
		titleView = itemView.findViewById(R.id.tvTitle);
		iconView = itemView.findViewById(R.id.ivIcon);
		dividerView = itemView.findViewById(R.id.navDivider);
		iconView.setImageResource(R.drawable.ic_location);
		iconView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBind(NavigationItem item) {
		titleView.setText(item.getTitle());
		// Always bold and never reset, because every row this holder binds is a location row.
		titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
		dividerView.setVisibility(item.isDividerVisible() ? View.VISIBLE : View.GONE);
	}
}
