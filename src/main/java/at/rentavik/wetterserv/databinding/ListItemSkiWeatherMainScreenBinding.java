/*
 * Abstract binding for one ski area's row. It holds the three text views, which the subclass looks
 * up by id, and the bound SkiWeatherItem. bind() attaches to a view that is already inflated,
 * using the default component.
 */
package at.rentavik.wetterserv.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import at.rentavik.wetterserv.R;

import skiweather.SkiWeatherItem;

/**
 * Binding of list_item_ski_weather_main_screen.xml (written by hand in the shape the data-binding compiler generates): one ski
 * area's name, distance and snow depth.
 */
public abstract class ListItemSkiWeatherMainScreenBinding extends ViewDataBinding {
  public final TextView tvSkiWeatherName;

  public final TextView tvSkiWeatherDistance;

  public final TextView tvSkiWeatherSnow;

  /**
   * Null until setViewItem is called; while it is null the subclass writes null into all three
   * texts.
   */
  @Bindable
  protected SkiWeatherItem mViewItem;

  protected ListItemSkiWeatherMainScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvSkiWeatherName, TextView tvSkiWeatherDistance, TextView tvSkiWeatherSnow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvSkiWeatherName = tvSkiWeatherName;
    this.tvSkiWeatherDistance = tvSkiWeatherDistance;
    this.tvSkiWeatherSnow = tvSkiWeatherSnow;
  }

  /**
   * The subclass stores the item, marks it dirty and requests a rebind, so the texts change on the
   * next binding pass.
   */
  public abstract void setViewItem(SkiWeatherItem viewItem);

  public SkiWeatherItem getViewItem() {
    return mViewItem;
  }

  /**
   * The binding is resolved through the layout id, so the cast holds only for a view inflated from
   * list_item_ski_weather_main_screen.
   */
  public static ListItemSkiWeatherMainScreenBinding bind(View view) {
    return (ListItemSkiWeatherMainScreenBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.list_item_ski_weather_main_screen);
  }
}
