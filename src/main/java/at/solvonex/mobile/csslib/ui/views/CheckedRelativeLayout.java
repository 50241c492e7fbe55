/*
 * A RelativeLayout that keeps a checked flag and exposes it as the state_checked drawable state,
 * so selector drawables can show it.
 */
package at.solvonex.mobile.csslib.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;

/**
 * Allows a relative layout of being checked.
 */
public class CheckedRelativeLayout
    extends RelativeLayout
    implements Checkable {
  private boolean checked = false;

  public CheckedRelativeLayout(Context context) {
    super(context);
  }

  public CheckedRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CheckedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public boolean isChecked() {
    return checked;
  }

  @Override
  public void toggle() {
    setChecked(!checked);
  }

  @Override
  protected int[] onCreateDrawableState(int extraSpace) {
    // One extra slot is requested because mergeDrawableStates writes into the free space of the
    // array and needs room for state_checked.
    final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
    if (isChecked()) {
      View.mergeDrawableStates(drawableState, new int[]{android.R.attr.state_checked});
    }
    return drawableState;
  }

  @Override
  public void setChecked(boolean checked) {
    this.checked = checked;
    // Rebuilding the drawable state calls onCreateDrawableState again, which is what makes the new
    // flag visible.
    refreshDrawableState();
  }
}
