/*
 * Parcelable list row holding one text string. It is built through create, or rebuilt from a
 * Parcel through CREATOR.
 */
package at.rentavik.wetterserv.ui.main.weatherday.itemEmpty;

import android.os.Parcel;
import android.os.Parcelable;

import ui.base.ListItem;

public class ItemEmpty extends ListItem implements Parcelable {
    String text;

    public static ItemEmpty create(String text) {
        ItemEmpty result = new ItemEmpty();
        result.text = text;
        return result;
    }

    private ItemEmpty() {
        // Passes 1 to ListItem, which differs from ItemHeader's 0 and WeatherForecastText's 3.
        super(1);
    }

    protected ItemEmpty(Parcel in) {
        // Chains to the private constructor so the ListItem number is set the same way as in
        // create, then reads back the single string.
        this();
        this.text = in.readString();
    }

    public static final Creator<ItemEmpty> CREATOR = new Creator<ItemEmpty>() {
        @Override
        public ItemEmpty createFromParcel(Parcel in) {
            return new ItemEmpty(in);
        }

        @Override
        public ItemEmpty[] newArray(int size) {
            return new ItemEmpty[size];
        }
    };

    public String getText() {
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only text. This must stay in step with the one readString in the Parcel
        // constructor, so any new field has to be written and read in the same order.
        dest.writeString(this.text);
    }
}
