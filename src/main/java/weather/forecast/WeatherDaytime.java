/*
 * Turns one ForecastDaytime into a list row holding display strings, an icon resource and value
 * objects for wind, precipitation, UV index and temperature. The constructor is private, so
 * fromDaytime is the only way to get an instance. It takes a Context to resolve localized labels.
 * The simplify flag picks the simpler icon set and also leaves out the UV index entry. When source
 * data is missing, the matching field stays null, so callers must check the getters for null.
 */
package weather.forecast;

import android.content.Context;

import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.dataobjects.WeatherSymbol;
import at.rentavik.wetterserv.dataobjects.service.forecasts.ForecastDaytime;
import at.rentavik.wetterserv.dataobjects.service.forecasts.Measurement;
import at.rentavik.wetterserv.dataobjects.service.forecasts.Temperature;
import at.rentavik.wetterserv.dataobjects.service.forecasts.Wind;

import forecastvalues.ForecastValue;
import forecastvalues.TemperatureRange;

import java.io.Serializable;

import ui.base.ListItem;

public class WeatherDaytime extends ListItem implements Serializable
{
	private String header;
	private String forecast;
	private ForecastValue wind = null;
	private ForecastValue precipitation = null;
	private ForecastValue uvIndex = null;
	private TemperatureRange temperatureRange = null;
	private int forecastResId;

	private WeatherDaytime()
	{
		super(2);
	}

	/**
	 * Maps UV categories 0 to 4 to labels from low to extreme. A null value gives the undefined
	 * label, and so does any number outside 0 to 4: for example, 5 falls out of the switch to the
	 * final return.
	 */
	private static String uvIndexText(Integer value, Context context)
	{
		if (value == null)
		{
			return context.getString(R.string.weather_forecast_uv_index_undefined_value);
		}
		else
		{
			switch (value)
			{
				case 0:
					return context.getString(R.string.weather_forecast_uv_index_low_value);
				case 1:
					return context.getString(R.string.weather_forecast_uv_index_medium_value);
				case 2:
					return context.getString(R.string.weather_forecast_uv_index_high_value);
				case 3:
					return context.getString(R.string.weather_forecast_uv_index_very_high_value);
				case 4:
					return context.getString(R.string.weather_forecast_uv_index_extrem_value);
			}
		}
		return context.getString(R.string.weather_forecast_uv_index_undefined_value);
	}

	public static WeatherDaytime fromDaytime(ForecastDaytime daytime, boolean simplify, Context context)
	{
		WeatherDaytime result = new WeatherDaytime();

		WeatherSymbol symbol = daytime.getWeatherSymbol();
		if (symbol != null)
		{
			result.forecast = symbol.getText();
			// With no symbol, forecast stays null and forecastResId keeps its default of 0.
			result.forecastResId = symbol.getIconResource(simplify);
		}
		result.header = daytime.getDaytimeHeader();
		Wind w = daytime.getWind();
		if (w != null)
		{
			String direction = w.getDirection();
			// Keeps only the first three characters, so a five-character direction is cut to its
			// characters 0 to 2. A null direction, or one of three characters or fewer, passes
			// through unchanged.
			if (direction != null && direction.length() > 3) { direction = direction.substring(0, 3); }
			result.wind = new ForecastValue(
					context.getString(R.string.weather_forecast_wind),
					String.format("%s %s", w.getAverage(), w.getUnit()),
					direction
			);
		}
		else
		{
			result.wind = null;
		}

		Measurement p = daytime.getPrecipitation();
		Measurement pp = daytime.getPrecipitationPropability();
		// Both amount and probability are needed, or precipitation stays null. Value and unit are
		// joined with no space, so a value of 2 with unit mm gives 2mm.
		if (p != null && pp != null)
		{
			result.precipitation = new ForecastValue(
					context.getString(R.string.weather_forecast_precipitation),
					String.format("%s%s", p.getValue(), p.getUnit()),
					String.format("%s%s", pp.getValue(), pp.getUnit())
			);
		}
		else
		{
			result.precipitation = null;
		}

		Temperature t = daytime.getTemperature();
		if (t != null)
		{
			// Without a temperature, temperatureRange stays null.
			result.temperatureRange = new TemperatureRange(t.getMin(), t.getMax(), t.getUnit());
		}

		// In simplified mode uvIndex stays null. Otherwise it is always set, falling back to the
		// undefined label.
		if (!simplify)
		{
			String uvText = uvIndexText(daytime.getUVIndex(), context);
			result.uvIndex = new ForecastValue(context.getString(R.string.weather_forecast_uv_index), uvText, null);
		}

		return result;
	}

	public String getForecast()
	{
		return forecast;
	}

	public int getForecastResId()
	{
		return forecastResId;
	}

	public String getHeader()
	{
		return header;
	}

	public ForecastValue getPrecipitation()
	{
		return precipitation;
	}

	public TemperatureRange getTemperatureRange()
	{
		return temperatureRange;
	}

	public ForecastValue getUvIndex()
	{
		return uvIndex;
	}

	public ForecastValue getWind()
	{
		return wind;
	}

	@Override
	public String toString()
	{
		return "WeatherDaytime{" +
				"header='" + header + '\'' +
				", forecast='" + forecast + '\'' +
				", wind=" + wind +
				", precipitation=" + precipitation +
				", uvIndex=" + uvIndex +
				", temperatureRange=" + temperatureRange +
				", forecastResId=" + forecastResId +
				'}';
	}
}
