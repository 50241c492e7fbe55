package at.rentavik.wetterserv.ui.widget.provider;

import app.widget.BaseWidgetProvider;
import at.rentavik.wetterserv.ui.widget.WeatherWidgetService;

/**
 * The 4x1 variant; its updates run in WeatherWidgetService.
 */
public class WeatherWidgetProvider4x1 extends BaseWidgetProvider {
    public WeatherWidgetProvider4x1() {
        super(WeatherWidgetService.class);
    }
}
