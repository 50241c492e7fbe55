package at.rentavik.wetterserv.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import at.rentavik.wetterserv.BR;
import at.rentavik.wetterserv.R;

import ui.widget.WidgetConfigurationViewModel;

/**
 * Follows the view model's titleText (local field 0) into the title view.
 */
public class FragmentWeatherWidgetConfigurationBindingImpl extends FragmentWeatherWidgetConfigurationBinding {
  private long mDirtyFlags = -1;

  public FragmentWeatherWidgetConfigurationBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 1, root.findViewById(R.id.tvTitleTransparency), root.findViewById(R.id.recyclerView));
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.model == variableId) {
      setModel((WidgetConfigurationViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setModel(WidgetConfigurationViewModel model) {
    this.mModel = model;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.model);
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    if (localFieldId == 0 && fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    WidgetConfigurationViewModel model = mModel;
    if ((dirtyFlags & 0x7L) != 0) {
      ObservableField<String> titleText = model != null ? model.titleText : null;
      updateRegistration(0, titleText);
      TextViewBindingAdapter.setText(tvTitleTransparency, titleText != null ? titleText.get() : null);
    }
  }
}
