/*
 * JSON GET request for the weather at one coordinate, parsed into a list of WeatherData.
 */
package requests;

import at.solvonex.mobile.csslib.provider.dataobjects.JSONRequest;
import at.rentavik.wetterserv.dataobjects.WeatherData;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

/**
 * GET GetWeatherData?lng=..&lat=..: the weather of one place.
 */
public class WeatherDataRequest extends JSONRequest<List<WeatherData>> {
    public WeatherDataRequest(double lng, double lat) {
        // The doubles become text by string concatenation, and longitude comes first: lng 16.37
        // and lat 48.21 give lng=16.37&lat=48.21.
        super(WetterService.url("GetWeatherData?lng=" + lng + "&lat=" + lat), HttpMethod.GET, new TypeReference<List<WeatherData>>() { });
    }
}
