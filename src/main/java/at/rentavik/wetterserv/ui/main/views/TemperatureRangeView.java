/*
 * Compound view that inflates its layout into itself and shows a temperature range as a minimum
 * and a maximum text. onFinishInflate looks up both text views, so the fields stay null until it
 * has run. setValues formats each bound through formatTemperature, and a null range leaves the
 * current texts unchanged.
 */
package at.rentavik.wetterserv.ui.main.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.solvonex.mobile.csslib.log.Log;
import at.rentavik.wetterserv.R;

import forecastvalues.TemperatureRange;

public class TemperatureRangeView extends LinearLayout {
	private static final String tag = "TemperatureRangeView";
	TextView minView;

	TextView maxView;

	public TemperatureRangeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout(context);
	}

	private void inflateLayout(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
				.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_temperature_range, this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		this.maxView = this.findViewById(R.id.tvTemperatureMax);
		this.minView = this.findViewById(R.id.tvTemperatureMin);
	}

	public void setValues(TemperatureRange temperature) {
		if (temperature != null) {
			try {
				if (minView != null) {
					// Each bound is formatted on its own, so a missing minimum shows the
					// placeholder while the maximum can still show a number.
					minView.setText(formatTemperature(temperature.getMin(), temperature.getUnit()));
				}

				if (maxView != null) {
					maxView.setText(formatTemperature(temperature.getMax(), temperature.getUnit()));
				}
			} catch (Exception e) {
				Log.e(tag, "error while setting temperature range to views", e);
			}
		}
	}

	/**
	 * A value of "21" becomes "21°"; a null value is replaced by the placeholder string resource
	 * instead of a number.
	 */
	private String formatTemperature(String value, String unit) {
		String result;
		if (value != null) {
			if (unit != null) {
				result = String.format("%s\u00b0", value, unit);
			} else {
				result = String.format("%s\u00b0", value);
			}
		} else {
			result = getContext().getString(R.string.weather_temperature_null_symbol);
		}
		return result;
	}
}
