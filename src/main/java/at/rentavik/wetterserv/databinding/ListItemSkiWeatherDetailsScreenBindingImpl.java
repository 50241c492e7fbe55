/*
 * Keeps dirty bits under a lock. setViewItem and invalidateAll set the bits and request a rebind,
 * and executeBindings later takes the bits and writes the item's name, distance and snow into the
 * three text views.
 */
package at.rentavik.wetterserv.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import at.rentavik.wetterserv.BR;
import at.rentavik.wetterserv.R;

import skiweather.SkiWeatherItem;

/**
 * Sets the ski area's texts from the item; the views are found by id.
 */
public class ListItemSkiWeatherDetailsScreenBindingImpl extends ListItemSkiWeatherDetailsScreenBinding {
  /**
   * Bit 0x1 marks a new item and 0x2 a full invalidation. The start value -1 has every bit set,
   * until the constructor's invalidateAll narrows it to 0x2.
   */
  private long mDirtyFlags = -1;

  public ListItemSkiWeatherDetailsScreenBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0, root.findViewById(R.id.tvSkiWeatherName),
        root.findViewById(R.id.tvSkiWeatherDistance), root.findViewById(R.id.tvSkiWeatherSnow));
    root.setTag(null);
    setRootTag(root);
    // Marks the row dirty so that the first binding pass writes the texts, even if no item is ever
    // set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Plain assignment can drop a pending 0x1, but 0x2 alone still passes the 0x3 test in
      // executeBindings, so nothing is lost.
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
    // Only the viewItem id is accepted; any other id returns false. A value that is not a
    // SkiWeatherItem fails at the cast.
    if (BR.viewItem == variableId) {
      setViewItem((SkiWeatherItem) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setViewItem(SkiWeatherItem viewItem) {
    this.mViewItem = viewItem;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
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
      dirtyFlags = mDirtyFlags;
      // The bits are read and reset under the lock, so a setViewItem that runs during this pass
      // marks the binding again for the next pass.
      mDirtyFlags = 0;
    }
    SkiWeatherItem viewItem = mViewItem;
    // Either bit rebinds all three texts. For example, after setViewItem the flags are 0x1, and
    // 0x1 & 0x3 = 0x1, which is not zero.
    if ((dirtyFlags & 0x3L) != 0) {
      // A null item sets all three texts to null instead of throwing.
      TextViewBindingAdapter.setText(tvSkiWeatherName, viewItem != null ? viewItem.getName() : null);
      TextViewBindingAdapter.setText(tvSkiWeatherDistance, viewItem != null ? viewItem.getDistance() : null);
      TextViewBindingAdapter.setText(tvSkiWeatherSnow, viewItem != null ? viewItem.getSnow() : null);
    }
  }
}
