/*
 * An image button whose color filter follows a css_tint color list. The filter is recomputed from
 * the current drawable state on every state change, as long as a tint is set.
 */
package at.solvonex.mobile.csslib.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import at.solvonex.mobile.csslib.R;

public class TintableImageButton extends AppCompatImageButton {
  private ColorStateList tint;

  public TintableImageButton(Context context) {
    // No attributes are read here, so tint stays unset until setColorFilter with a ColorStateList
    // is called.
    super(context);
  }

  public TintableImageButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs, 0);
  }

  public TintableImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs, defStyleAttr);
  }

  private void init(Context context, AttributeSet attrs, int defStyleAttr) {
    TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.TintableImageView, defStyleAttr, 0);
    tint = attributes.getColorStateList(R.styleable.TintableImageView_css_tint);
    attributes.recycle();
    updateTint();
  }

  private void updateTint(){
    // States the list does not match fall back to color 0.
    if (tint != null) setColorFilter(tint.getColorForState(getDrawableState(), 0));
  }

  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();
    if (tint != null) updateTint();
  }

  public void setColorFilter(ColorStateList colorStateList) {
    tint = colorStateList;
    // Later state changes re-apply it through drawableStateChanged.
    super.setColorFilter(colorStateList.getColorForState(getDrawableState(), 0));
  }
}
