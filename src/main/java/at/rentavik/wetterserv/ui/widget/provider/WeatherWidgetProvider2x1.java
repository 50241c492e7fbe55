package at.rentavik.wetterserv.ui.widget.provider;

import provider.WidgetProviderBase;

/**
 * Adds nothing to WidgetProviderBase; it exists as a separate type for the 2x1 variant.
 */
public class WeatherWidgetProvider2x1 extends WidgetProviderBase {

}
