/*
 * Contract for the list of the edit-locations screen: replace all rows, update one row, and read
 * the current rows back.
 */
package presenter;

import at.rentavik.wetterserv.ui.editLocations.viewModel.EditWeatherLocationViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of the edit-locations screen, as LocationsEditActivity drives it.
 */
public interface LocationListPresenter {
    void setLocations(ArrayList<EditWeatherLocationViewModel> locations);

    void updateLocation(EditWeatherLocationViewModel location);

    List<EditWeatherLocationViewModel> getLocations();
}
