/*
 * Exposes the name view and the bound LocationItem, and leaves setViewItem to the Impl. inflate
 * inflates list_item_location with the default binding component.
 */
package at.rentavik.wetterserv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import at.rentavik.wetterserv.R;

import items.LocationItem;

/**
 * Binding of list_item_location.xml (written by hand in the generated shape): one place a widget
 * can show, marked while it is selected.
 */
public abstract class ListItemLocationBinding extends ViewDataBinding {
  /**
   * Found by id in the Impl, so it is null if the layout lacks that id.
   */
  public final TextView tvLocationName;

  @Bindable
  protected LocationItem mViewItem;

  protected ListItemLocationBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvLocationName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvLocationName = tvLocationName;
  }

  /**
   * Implementations mark the item dirty and schedule a rebind of the name and the selection.
   */
  public abstract void setViewItem(LocationItem viewItem);

  public LocationItem getViewItem() {
    return mViewItem;
  }

  public static ListItemLocationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.list_item_location, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
