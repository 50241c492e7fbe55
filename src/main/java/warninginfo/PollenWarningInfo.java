/*
 * Serializable row of view type 7 that carries a place name and that place's pollen rows to the
 * pollen details fragment.
 */
package warninginfo;

import java.io.Serializable;
import java.util.ArrayList;

import ui.base.ListItem;
import warning.WeatherWarningItem;

/**
 * The "more information" row under a day's pollen values (view type 7); it carries them to the
 * pollen details screen.
 */
public class PollenWarningInfo extends ListItem implements Serializable {
    private final String locationName;
    /**
     * The same list object that WeatherDay keeps as its pollen warnings, not a copy; WeatherDay
     * creates this row only when that list is non-empty.
     */
    private final ArrayList<WeatherWarningItem> pollenWarnings;

    public PollenWarningInfo(String locationName, ArrayList<WeatherWarningItem> pollenWarnings) {
        super(7);
        this.locationName = locationName;
        this.pollenWarnings = pollenWarnings;
    }

    public String getLocationName() {
        return locationName;
    }

    public ArrayList<WeatherWarningItem> getPollenWarnings() {
        return pollenWarnings;
    }
}
