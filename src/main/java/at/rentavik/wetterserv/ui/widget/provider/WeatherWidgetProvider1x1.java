package at.rentavik.wetterserv.ui.widget.provider;

import app.widget.BaseWidgetProvider;
import at.rentavik.wetterserv.ui.widget.WeatherWidgetService;

/**
 * The 1x1 variant; its updates run in WeatherWidgetService.
 */
public class WeatherWidgetProvider1x1 extends BaseWidgetProvider {
    public WeatherWidgetProvider1x1() {
        super(WeatherWidgetService.class);
    }
}
