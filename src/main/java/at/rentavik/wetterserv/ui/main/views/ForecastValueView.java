/*
 * Compound view that inflates its layout into itself and shows a forecast value as a title, a
 * value and an optional probability separated by a slash. onFinishInflate looks up the four text
 * views, so the fields stay null until it has run. setValues fills them, hiding the slash when
 * there is no probability, and clears them when the forecast is null.
 */
package at.rentavik.wetterserv.ui.main.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.solvonex.mobile.csslib.log.Log;
import at.rentavik.wetterserv.R;

import forecastvalues.ForecastValue;

public class ForecastValueView extends LinearLayout {
	private static final String tag = "ForecastValueView";

	TextView titleView;
	TextView valueView;
	TextView probabilityView;
	TextView slashView;

	public ForecastValueView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout(context);
	}

	private void inflateLayout(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
				.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_forecast_value, this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		this.titleView = this.findViewById(R.id.tvTitle);
		this.valueView = this.findViewById(R.id.tvForecastValue);
		this.probabilityView = this.findViewById(R.id.tvForecastProbability);
		this.slashView = this.findViewById(R.id.tvForecastSlash);
	}

	public void setValues(ForecastValue forecastValue) {
		try {
			if (forecastValue != null) {
				// The slash is shown up front and hidden again below when no probability can be
				// displayed, so each call resets the visibility a previous call may have set.
				slashView.setVisibility(VISIBLE);
				if (titleView != null) {
					titleView.setText(forecastValue.getTitle());
				}

				if (valueView != null) {
					valueView.setText(forecastValue.getValue());
				}

				String probability = forecastValue.getProbability();
				// A missing probability, or a missing probability view, hides the slash and clears
				// any old probability text.
				if (probabilityView != null && probability != null) {
					probabilityView.setText(probability);
				} else {
					if (slashView != null) {
						slashView.setVisibility(GONE);
					}
					if (probabilityView != null) {
						probabilityView.setText(null);
					}
				}
			} else {
				// A null forecast hides the slash and clears the texts, so a reused view shows none
				// of its earlier forecast.
				slashView.setVisibility(GONE);
				titleView.setText(null);
				valueView.setText(null);
				probabilityView.setText(null);
			}
		} catch (Exception e) {
			// Any exception is logged and swallowed, so the views may be left partly updated.
			Log.e(tag, "error while setting forecastValues to views", e);
		}
	}
}
