/*
 * Maps stored WeatherLocations one to one and in order to edit-list rows that carry id, name and
 * an AlertState.
 */
package model;

import at.rentavik.wetterserv.dataobjects.WeatherLocation;
import at.rentavik.wetterserv.ui.editLocations.viewModel.EditWeatherLocationViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns stored locations into rows of the edit list. Alerts exist only for places with district
 * weather, the places the alert service knows by their location id.
 */
public final class LocationMapper {

    private LocationMapper() {
    }

    public static List<EditWeatherLocationViewModel> toViewModels(List<WeatherLocation> locations) {
        // An empty input gives an empty list.
        List<EditWeatherLocationViewModel> viewModels = new ArrayList<>();
        for (WeatherLocation location : locations) {
            viewModels.add(toViewModel(location));
        }
        return viewModels;
    }

    public static EditWeatherLocationViewModel toViewModel(WeatherLocation location) {
        // The district check comes first: a place without district weather is notAvailable even
        // when its notification flag is set; otherwise the flag picks enabled or disabled.
        AlertState state = !location.hasDistrictWeather() ? AlertState.notAvailable
                : location.isNotificationEnabled() ? AlertState.enabled : AlertState.disabled;
        return new EditWeatherLocationViewModel(location.getId(), location.getName(), state);
    }
}
