/*
 * Exposes the two views found by id and holds the bound PollenWarningInfo, while setting it is
 * left to the Impl. inflate inflates the layout with the default binding component and returns the
 * binding for it.
 */
package at.rentavik.wetterserv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import at.rentavik.wetterserv.R;

import warninginfo.PollenWarningInfo;

/**
 * Binding of fragment_pollen_warning_details.xml (written by hand in the generated shape): the
 * place's name and the list of its pollen warnings.
 */
public abstract class FragmentPollenWarningDetailsBinding extends ViewDataBinding {
  public final TextView tvPollenLocation;

  /**
   * The binding assigns nothing to this list and only exposes the view.
   */
  public final RecyclerView rvPollenWarnings;

  @Bindable
  protected PollenWarningInfo mViewItem;

  protected FragmentPollenWarningDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvPollenLocation, RecyclerView rvPollenWarnings) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvPollenLocation = tvPollenLocation;
    this.rvPollenWarnings = rvPollenWarnings;
  }

  /**
   * Implementations store the item, mark it dirty and schedule a rebind.
   */
  public abstract void setViewItem(PollenWarningInfo viewItem);

  public PollenWarningInfo getViewItem() {
    return mViewItem;
  }

  public static FragmentPollenWarningDetailsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // Callers use this rather than the constructor, and root and attachToRoot keep their usual
    // LayoutInflater meaning.
    return inflateInternal(inflater, R.layout.fragment_pollen_warning_details, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
