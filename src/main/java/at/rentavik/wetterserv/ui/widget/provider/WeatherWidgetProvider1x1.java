package at.rentavik.wetterserv.ui.widget.provider;

import provider.WidgetProviderBase;

/**
 * Adds nothing to WidgetProviderBase; it exists as a separate type for the 1x1 variant.
 */
public class WeatherWidgetProvider1x1 extends WidgetProviderBase {

}
