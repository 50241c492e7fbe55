package at.rentavik.wetterserv.ui.widget.provider;

import app.widget.BaseWidgetProvider;
import at.rentavik.wetterserv.ui.widget.WeatherWidgetService;

/**
 * The 3x1 variant; its updates run in WeatherWidgetService.
 */
public class WeatherWidgetProvider3x1 extends BaseWidgetProvider {
    public WeatherWidgetProvider3x1() {
        super(WeatherWidgetService.class);
    }
}
