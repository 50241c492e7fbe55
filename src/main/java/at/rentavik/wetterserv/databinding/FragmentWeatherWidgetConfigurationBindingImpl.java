/*
 * Dirty bits record what changed. executeBindings clears them, moves the two observation slots to
 * the current model's fields and writes the text and the slider, while the slider listener copies
 * each move back into the model.
 */
package at.rentavik.wetterserv.databinding;

import android.view.View;
import android.widget.SeekBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import at.rentavik.wetterserv.BR;
import at.rentavik.wetterserv.R;

import ui.widget.WidgetConfigurationViewModel;

/**
 * Follows the view model's titleText (local field 0) into the title view, and its titleTransparency
 * (local field 1) both ways with the slider.
 */
public class FragmentWeatherWidgetConfigurationBindingImpl extends FragmentWeatherWidgetConfigurationBinding {
  /**
   * Bits: 0x1 titleText changed, 0x2 titleTransparency changed, 0x4 new model, 0x8 full
   * invalidate.
   */
  private long mDirtyFlags = -1;

  public FragmentWeatherWidgetConfigurationBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 2, root.findViewById(R.id.tvTitleTransparency), root.findViewById(R.id.sbTitleTransparency),
        root.findViewById(R.id.recyclerView));
    root.setTag(null);
    // Every progress change, whether from the user or from setProgress, is copied into the model,
    // which then sets bit 0x2; with no model the change is dropped.
    SeekBarBindingAdapter.setOnSeekBarChangeListener(sbTitleTransparency, null, null,
        (seekBar, progress, fromUser) -> {
          if (mModel != null) {
            mModel.titleTransparency.set(progress);
          }
        }, null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x8L;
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
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.model);
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only a whole-object change (BR._all) in slot 0 or 1 counts, and slot n sets bit 1 << n, so
    // slot 1 sets 0x2.
    if ((localFieldId == 0 || localFieldId == 1) && fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 1L << localFieldId;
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
    // 0xd is 0x1, 0x4 and 0x8 together, so the text is rewritten when titleText, the model or
    // everything changed.
    if ((dirtyFlags & 0xdL) != 0) {
      ObservableField<String> titleText = model != null ? model.titleText : null;
      // Moves the slot-0 observation to the current model's field, or drops it when there is no
      // model.
      updateRegistration(0, titleText);
      TextViewBindingAdapter.setText(tvTitleTransparency, titleText != null ? titleText.get() : null);
    }
    // 0xe is 0x2, 0x4 and 0x8 together. With no model this branch is skipped and the slider keeps
    // its last values.
    if ((dirtyFlags & 0xeL) != 0 && model != null) {
      ObservableInt titleTransparency = model.titleTransparency;
      updateRegistration(1, titleTransparency);
      // The max is set first because a SeekBar clamps progress to its max. maxTransparency is not
      // observed, so it is reread only when this branch runs.
      sbTitleTransparency.setMax(model.maxTransparency.get());
      SeekBarBindingAdapter.setProgress(sbTitleTransparency, titleTransparency.get());
    }
  }
}
