/*
 * Exposes the title and list views that the constructor receives. inflate inflates the layout with
 * the default binding component.
 */
package at.rentavik.wetterserv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import at.rentavik.wetterserv.R;

/**
 * Binding of fragment_ski_weather_details.xml (written by hand in the generated shape): a title and
 * the list of ski areas. The layout has no variables; the fragment fills both views.
 */
public abstract class FragmentSkiWeatherDetailsBinding extends ViewDataBinding {
  /**
   * Final and set once in the constructor. The Impl passes in the results of findViewById, so a
   * layout without the id leaves this null.
   */
  public final TextView tvSkiWeatherTitle;

  public final RecyclerView rvSkiWeather;

  protected FragmentSkiWeatherDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvSkiWeatherTitle, RecyclerView rvSkiWeather) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvSkiWeatherTitle = tvSkiWeatherTitle;
    this.rvSkiWeather = rvSkiWeather;
  }

  /**
   * Callers use this rather than the constructor, and attachToRoot keeps its usual LayoutInflater
   * meaning.
   */
  public static FragmentSkiWeatherDetailsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.fragment_ski_weather_details, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
