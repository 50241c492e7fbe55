/*
 * Binds action rows in the navigation list. Each bind sets every attribute in both branches
 * (divider visibility, title, bold or normal face, icon shown or hidden), so a recycled row never
 * keeps state from the item it showed before.
 */
package at.rentavik.wetterserv.ui.main.navigation.viewholder;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import at.solvonex.mobile.csslib.ui.recyclerview.BaseViewHolder;
import at.rentavik.wetterserv.R;

import model.NavigationItem;

public class NavigationTypeActionViewHolder extends BaseViewHolder<NavigationItem> {
	private final TextView titleView;
	private final View dividerView;
	private final ImageView iconView;

	public NavigationTypeActionViewHolder(View itemView) {
		super(itemView);
		titleView = itemView.findViewById(R.id.tvTitle);
		iconView = itemView.findViewById(R.id.ivIcon);
		dividerView = itemView.findViewById(R.id.navDivider);
	}

	@Override
	public void onBind(NavigationItem item) {
		dividerView.setVisibility(item.isDividerVisible() ? View.VISIBLE : View.GONE);
		titleView.setText(item.getTitle());
		if (item.isBold()) {
			// The two-argument form adds bold on top of the current face.
			titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
		} else {
			// The current face may be a bold one, which the two-argument form would keep.
			titleView.setTypeface(Typeface.create(titleView.getTypeface(), Typeface.NORMAL));
		}
		// Only positive resource ids are shown; 0, as used for the misc entries, hides the icon.
		if (item.getIconRes() > 0) {
			iconView.setImageResource(item.getIconRes());
			iconView.setVisibility(View.VISIBLE);
		} else {
			iconView.setVisibility(View.GONE);
		}
	}
}
