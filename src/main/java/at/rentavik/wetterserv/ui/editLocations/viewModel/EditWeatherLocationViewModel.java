/*
 * Row model for the edit list that can travel in a Bundle. writeToParcel and the Parcel
 * constructor write and read the id, name, enabled flag and alert state in the same order, and
 * CREATOR rebuilds rows from a parcel. The id and name are fixed, while the selection flag and
 * availability can change.
 */
package at.rentavik.wetterserv.ui.editLocations.viewModel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

import model.AlertState;

/**
 * One row of the edit list. "enabled" means the row is selected for deletion; the alert state is
 * the availability.
 */
public class EditWeatherLocationViewModel implements Parcelable {
    private final UUID id;
    private final String name;
    /**
     * Starts false for a new row, since the public constructor does not set it.
     */
    private boolean enabled;
    private AlertState availability;

    public EditWeatherLocationViewModel(UUID id, String name, AlertState availability) {
        this.id = id;
        this.name = name;
        this.availability = availability;
    }

    protected EditWeatherLocationViewModel(Parcel in) {
        String idText = in.readString();
        // A null id was written as a null string and is read back as null; any other text must be
        // a valid UUID.
        id = idText == null ? null : UUID.fromString(idText);
        name = in.readString();
        enabled = in.readInt() != 0;
        // AlertState.valueOf throws if the string is null or is not a constant name, so the read
        // depends on writeToParcel having written a name.
        availability = AlertState.valueOf(in.readString());
    }

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public AlertState getAvailability() {
        return availability;
    }

    public void setAvailability(AlertState availability) {
        this.availability = availability;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: id, name, enabled as 1 or 0, then the
        // availability name.
        dest.writeString(id == null ? null : id.toString());
        dest.writeString(name);
        dest.writeInt(enabled ? 1 : 0);
        // availability.name() throws on null, so a row can be parcelled only while its
        // availability is set.
        dest.writeString(availability.name());
    }

    public static final Creator<EditWeatherLocationViewModel> CREATOR = new Creator<EditWeatherLocationViewModel>() {
        @Override
        public EditWeatherLocationViewModel createFromParcel(Parcel in) {
            return new EditWeatherLocationViewModel(in);
        }

        @Override
        public EditWeatherLocationViewModel[] newArray(int size) {
            return new EditWeatherLocationViewModel[size];
        }
    };
}
