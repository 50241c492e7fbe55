/*
 * Writes the item's name into the text view and its selection into the root's activated state
 * whenever the item is set or everything is invalidated.
 */
package at.rentavik.wetterserv.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import at.rentavik.wetterserv.BR;
import at.rentavik.wetterserv.R;

import items.LocationItem;

public class ListItemLocationBindingImpl extends ListItemLocationBinding {
  /**
   * Bit 0x1 is a new item and 0x2 a full invalidate. The constructor's invalidateAll replaces the
   * -1 start.
   */
  private long mDirtyFlags = -1;

  public ListItemLocationBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0, root.findViewById(R.id.tvLocationName));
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
    if (BR.viewItem == variableId) {
      setViewItem((LocationItem) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setViewItem(LocationItem viewItem) {
    this.mViewItem = viewItem;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewItem);
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The item is not observed, so a selection changed in place shows only after setViewItem or
    // invalidateAll.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      // Bits are read and cleared together under the lock, so a change during binding leaves a bit
      // for the next pass.
      mDirtyFlags = 0;
    }
    LocationItem viewItem = mViewItem;
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(tvLocationName, viewItem != null ? viewItem.getName() : null);
      // A null item leaves the row unactivated and the name empty.
      getRoot().setActivated(viewItem != null && viewItem.isSelected());
    }
  }
}
