/*
 * Carries one place prediction, made of its display text and place id, and can be passed between
 * Android components as a Parcelable.
 */
package at.solvonex.mobile.csslib.location.ui.placesautocomplete;

import android.os.Parcel;
import android.os.Parcelable;

public class AutocompletePredictionItem implements Parcelable {
    String description;
    String placeId;

    /**
     * Fields are read in the order writeToParcel writes them, description then placeId; changing
     * one order without the other swaps the values.
     */
    private void readFromParcel(Parcel in) {
        description = in.readString();
        placeId = in.readString();
    }

    public AutocompletePredictionItem() {}

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(placeId);
    }

    public AutocompletePredictionItem(String description, String placeId) {
        this.description = description;
        this.placeId = placeId;
    }

    public AutocompletePredictionItem(Parcel in) {
        readFromParcel(in);
    }

    public String getDescription() {
        return this.description;
    }

    public String getPlaceId() {
        return this.placeId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    @Override
    public String toString() {
        // The description alone stands for the item when it is turned into text, and it may be
        // null.
        return this.description;
    }

    public static final Parcelable.Creator<AutocompletePredictionItem> CREATOR = new Parcelable.Creator<AutocompletePredictionItem>() {
        public AutocompletePredictionItem createFromParcel(Parcel in) {
            return new AutocompletePredictionItem(in);
        }

        public AutocompletePredictionItem[] newArray(int size) {
            return new AutocompletePredictionItem[size];
        }
    };
}
