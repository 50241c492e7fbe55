/*
 * Builds a Serializable list row with one day's forecast title and text and a last-modified line,
 * taken from a ForecastText. The static create method scans the forecast items and copies the
 * first one whose validFrom falls on the same calendar day as the requested date. It then formats
 * the modification timestamp between two string resources. WeatherForecastTextViewHolder in the
 * same package reads the result through the package-private getters.
 */
package at.rentavik.wetterserv.ui.main.weatherday.forecastText;

import android.content.Context;

import at.solvonex.mobile.csslib.log.Log;
import at.rentavik.wetterserv.R;
import at.rentavik.wetterserv.dataobjects.service.forecasts.ForecastText;
import at.rentavik.wetterserv.dataobjects.service.forecasts.ForecastTextItem;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import ui.base.ListItem;

public class WeatherForecastText extends ListItem implements Serializable {

    private static final String TAG = WeatherForecastText.class.getSimpleName();
    private String text;
    private String title;
    private String lastModified;

    /**
     * forecastText must be non-null because it is dereferenced without a check. text and title
     * stay null when the item list is null or empty, or when no item falls on the day.
     */
    public static WeatherForecastText create(ForecastText forecastText, Date validFrom, Context context) {
        WeatherForecastText forecast = new WeatherForecastText();

        List<ForecastTextItem> allItems = forecastText.getForecastTextItems();
        if (allItems != null && allItems.size() > 0) {
            try {
                DateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                for (int i = 0; i < allItems.size(); i++) {
                    if (allItems.get(i) == null)
                        continue;

                    // Only year, month and day are compared, in the default time zone. An item
                    // valid from 06:00 therefore matches a validFrom of midnight on the same day.
                    // The break keeps the first match.
                    if (sdf.format(allItems.get(i).getValidFrom()).equals(sdf.format(validFrom))) {
                        forecast.text = allItems.get(i).getText();
                        forecast.title = allItems.get(i).getTitle();
                        break;
                    }
                }

            } catch (Exception e) {
                // Any failure, such as a null validFrom reaching format, sets text and title to
                // empty strings instead of leaving them null.
                Log.e(TAG, "error while searching for matching forecast text", e);
                forecast.text = "";
                forecast.title = "";
            }
        }

        if (forecastText.getLastModified() != null) {
            try {
                DateFormat sdf = new SimpleDateFormat("dd.MM.yyyy, HH:mm");
                // Joins the prefix resource, the timestamp in dd.MM.yyyy, HH:mm form and the
                // postfix resource with single spaces. The field stays null when there is no
                // timestamp and becomes empty on failure; the view holder hides the line in both
                // cases.
                forecast.lastModified = String.format("%s %s %s", context.getString(R.string.weather_forecast_text_last_modified), sdf.format(forecastText.getLastModified()), context.getString(R.string.weather_forecast_text_last_modified_postfix));

            } catch (Exception e) {
                Log.e(TAG, "error while formatting last modified Date", e);
                forecast.lastModified = "";
            }
        }

        return forecast;
    }

    private WeatherForecastText() {
        // Passes 3 to ListItem, while ItemHeader passes 0 and ItemEmpty passes 1.
        super(3);
    }

    String getText() {
        return this.text;
    }

    String getTitle() {
        return this.title;
    }

    String getLastModified() {
        return this.lastModified;
    }

}
