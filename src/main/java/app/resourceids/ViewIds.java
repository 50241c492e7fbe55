/*
 * Copies three view ids from the generated R class into constants under local names.
 */
package app.resourceids;

import at.rentavik.wetterserv.R;

public final class ViewIds {
    public static final int locationTitleId = R.id.locationTitleId;
    public static final int weatherIconId = R.id.weatherIcon;
    public static final int forecastListId =  R.id.forecastList;
}
