/*
 * Parcelable list row holding one title string. It is built through create, or rebuilt from a
 * Parcel through CREATOR.
 */
package at.rentavik.wetterserv.ui.main.weatherday.itemHeader;

import android.os.Parcel;
import android.os.Parcelable;

import ui.base.ListItem;

public class ItemHeader extends ListItem implements Parcelable {
    String title;

    public static ItemHeader create(String title) {
        ItemHeader itemHeader = new ItemHeader();
        itemHeader.title = title;
        return itemHeader;
    }

    private ItemHeader() {
        // Passes 0 to ListItem, which differs from ItemEmpty's 1 and WeatherForecastText's 3.
        super(0);
    }

    protected ItemHeader(Parcel in) {
        // Chains to the private constructor so the ListItem number is set the same way as in
        // create, then reads back the title.
        this();
        this.title = in.readString();
    }

    public static final Creator<ItemHeader> CREATOR = new Creator<ItemHeader>() {
        @Override
        public ItemHeader createFromParcel(Parcel in) {
            return new ItemHeader(in);
        }

        @Override
        public ItemHeader[] newArray(int size) {
            return new ItemHeader[size];
        }
    };

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only title. This must stay in step with the one readString in the Parcel
        // constructor, so any new field has to be written and read in the same order.
        dest.writeString(this.title);
    }
}
