/*
 * Binds the item's location name into the title view. Setting the item or invalidating sets a
 * dirty bit, and the next executeBindings pass clears the bits and writes the text.
 */
package at.rentavik.wetterserv.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import at.rentavik.wetterserv.BR;
import at.rentavik.wetterserv.R;

import warninginfo.PollenWarningInfo;

public class FragmentPollenWarningDetailsBindingImpl extends FragmentPollenWarningDetailsBinding {
  /**
   * Bit 0x1 means the view item changed and 0x2 means a full invalidate. The -1 start is replaced
   * by invalidateAll in the constructor.
   */
  private long mDirtyFlags = -1;

  public FragmentPollenWarningDetailsBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0, root.findViewById(R.id.tvPollenLocation), root.findViewById(R.id.rvPollenWarnings));
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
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
    // Any other variable id is refused with false.
    if (BR.viewItem == variableId) {
      setViewItem((PollenWarningInfo) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setViewItem(PollenWarningInfo viewItem) {
    this.mViewItem = viewItem;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    // Tells observers of this binding that the viewItem property changed, apart from the rebind
    // scheduled next.
    notifyPropertyChanged(BR.viewItem);
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Bits are copied and cleared under the lock, so a change that arrives during binding sets a
      // fresh bit and triggers another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    PollenWarningInfo viewItem = mViewItem;
    if ((dirtyFlags & 0x3L) != 0) {
      // A null item clears the text.
      TextViewBindingAdapter.setText(tvPollenLocation, viewItem != null ? viewItem.getLocationName() : null);
    }
  }
}
