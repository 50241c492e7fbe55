package at.rentavik.wetterserv.ui.widget.provider;

import app.widget.BaseWidgetProvider;
import at.rentavik.wetterserv.ui.widget.WeatherWidgetService;

/**
 * The 2x1 variant; its updates run in WeatherWidgetService.
 */
public class WeatherWidgetProvider2x1 extends BaseWidgetProvider {
    public WeatherWidgetProvider2x1() {
        super(WeatherWidgetService.class);
    }
}
