/*
 * Abstract binding for a layout that has no bound views and no variables; the constructor only
 * passes the component, root view and local field count on to ViewDataBinding.
 */
package at.rentavik.wetterserv.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of list_item_ski_weather.xml (written by hand in the generated shape). No code binds this layout, so it
 * has no variables.
 */
public abstract class ListItemSkiWeatherBinding extends ViewDataBinding {
  protected ListItemSkiWeatherBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
