/*
 * Keeps the three views found by id and the bound WidgetConfigurationViewModel. setModel is left
 * to the Impl, which also watches the model's fields.
 */
package at.rentavik.wetterserv.databinding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ui.widget.WidgetConfigurationViewModel;

/**
 * Binding of fragment_weather_widget_configuration.xml (written by hand in the generated shape):
 * the title transparency text and slider of the view model and the list of places.
 */
public abstract class FragmentWeatherWidgetConfigurationBinding extends ViewDataBinding {
  public final TextView tvTitleTransparency;

  public final SeekBar sbTitleTransparency;

  /**
   * The binding writes nothing to this list and only exposes it.
   */
  public final RecyclerView recyclerView;

  @Bindable
  protected WidgetConfigurationViewModel mModel;

  protected FragmentWeatherWidgetConfigurationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvTitleTransparency, SeekBar sbTitleTransparency, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitleTransparency = tvTitleTransparency;
    this.sbTitleTransparency = sbTitleTransparency;
    this.recyclerView = recyclerView;
  }

  /**
   * Implementations must also rebind, so the text and the slider follow the new model.
   */
  public abstract void setModel(WidgetConfigurationViewModel model);

  public WidgetConfigurationViewModel getModel() {
    return mModel;
  }
}
