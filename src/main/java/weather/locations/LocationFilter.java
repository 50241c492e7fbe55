package weather.locations;

import at.rentavik.wetterserv.dataobjects.WeatherLocation;

/**
 * Predicate over stored locations, subclassed anonymously by the store for its lookups and
 * removals.
 */
public abstract class LocationFilter
{
	/**
	 * Returns true if the location matches the filter.
	 *
	 * @param location
	 * 		The location to be tested
	 * @return true if location matches filter, otherwise false.
	 */
	protected abstract boolean matches(WeatherLocation location);
}
