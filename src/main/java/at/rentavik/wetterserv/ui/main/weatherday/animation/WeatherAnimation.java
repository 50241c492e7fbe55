/*
 * List item that carries an animation title and its animation type for the weather-day list.
 * Instances come only from create(), which sets both fields. The class is Parcelable:
 * writeToParcel stores the title and then the type, and CREATOR rebuilds the item through the
 * parcel constructor in the same order.
 */
package at.rentavik.wetterserv.ui.main.weatherday.animation;

import android.os.Parcel;
import android.os.Parcelable;

import ui.base.ListItem;
import weather.WeatherAnimationType;

public class WeatherAnimation extends ListItem implements Parcelable {
	String title;
	WeatherAnimationType icon;

	/**
	 * The no-argument constructor is private, so this factory is the only public way to build an
	 * item.
	 */
	public static WeatherAnimation create(String title, WeatherAnimationType icon) {
		WeatherAnimation result = new WeatherAnimation();
		result.title = title;
		result.icon = icon;
		return result;
	}

	private WeatherAnimation() {
		super(5);
	}

	/**
	 * Reads exactly what writeToParcel writes, in the same order: the title and the icon.
	 */
	protected WeatherAnimation(Parcel in) {
		this();
		this.title = in.readString();
		this.icon = (WeatherAnimationType) in.readSerializable();
	}

	public String getTitle() {
		return title;
	}

	public WeatherAnimationType getIcon() {
		return icon;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must stay in step with the parcel constructor, which reads these back.
		dest.writeString(title);
		dest.writeSerializable(icon);
	}

	/**
	 * Used when the item is read back from a Parcel; newArray only allocates an array of the
	 * requested size.
	 */
	public static final Creator<WeatherAnimation> CREATOR = new Creator<WeatherAnimation>() {
		@Override
		public WeatherAnimation createFromParcel(Parcel in) {
			return new WeatherAnimation(in);
		}

		@Override
		public WeatherAnimation[] newArray(int size) {
			return new WeatherAnimation[size];
		}
	};
}
