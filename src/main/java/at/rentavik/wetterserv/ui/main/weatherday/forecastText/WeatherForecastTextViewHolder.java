/*
 * Binds a WeatherForecastText to a row with a title, a body text and a last-modified line that is
 * shown only when there is something to show.
 */
package at.rentavik.wetterserv.ui.main.weatherday.forecastText;

import android.view.View;
import android.widget.TextView;

import at.solvonex.mobile.csslib.ui.recyclerview.BaseViewHolder;
import at.rentavik.wetterserv.R;

import ui.base.ListItem;

public class WeatherForecastTextViewHolder extends BaseViewHolder<ListItem> {

    private final TextView forecastTextView;
    private final TextView lastModifyDateView;
    private final TextView forecastTitleView;

    public WeatherForecastTextViewHolder(View itemView) {
        super(itemView);

        forecastTextView = itemView.findViewById(R.id.tvForecastText);
        lastModifyDateView = itemView.findViewById(R.id.tvLastModifyDate);
        forecastTitleView = itemView.findViewById(R.id.tvForecastTitle);
    }

    @Override
    public void onBind(ListItem item) {
        // Null items and other ListItem types are ignored, and the views are left as they were.
        if (item != null && item instanceof WeatherForecastText) {
            WeatherForecastText wft = (WeatherForecastText) item;
            forecastTextView.setText(wft.getText());
            forecastTitleView.setText(wft.getTitle());
            // Covers both a missing timestamp (null) and a formatting failure (empty string) from
            // WeatherForecastText.create. VISIBLE is set again explicitly because a recycled
            // holder may have hidden the view for an earlier item.
            if (wft.getLastModified() != null && !wft.getLastModified().isEmpty()) {
                lastModifyDateView.setText(wft.getLastModified());
                lastModifyDateView.setVisibility(View.VISIBLE);
            } else
                lastModifyDateView.setVisibility(View.GONE);
        }
    }
}
