/*
 * Draws a divider drawable over every visible child, below and to the right of each, and pads
 * every item by the same inset on all sides. The divider comes from the theme's listDivider or
 * from the caller. The public constructors set the inset through the private one first.
 */
package at.solvonex.mobile.csslib.ui.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemDecoration used to draw dividers between items.
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {
  private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

  private Drawable mDivider;
  private int mInsets;

  /**
   * Default divider will be used
   */
  public GridDividerDecoration(Context context, int insets) {
    this(insets);
    final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
    mDivider = styledAttributes.getDrawable(0);
    // The typed array must be recycled once the drawable has been read.
    styledAttributes.recycle();
  }

  /**
   * Custom divider will be used
   */
  public GridDividerDecoration(Drawable divider, int insets) {
    this(insets);
    mDivider = divider;
  }

  private GridDividerDecoration(int insets){
    mInsets = insets;
  }

  public GridDividerDecoration(Context context){
    this(context, 0);
  }

  public GridDividerDecoration(Drawable drawable){
    this(drawable, 0);
  }

  @Override
  public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
    drawVertical(c, parent);
    drawHorizontal(c, parent);
  }

  public void drawHorizontal(Canvas c, RecyclerView parent) {
    final int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      final View child = parent.getChildAt(i);
      final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

      final int top = child.getTop();
      // The bottom is extended by the divider height so the vertical strip also fills the corner
      // where it meets the divider below.
      final int bottom = child.getBottom() + mDivider.getIntrinsicHeight();
      // Example: right 100, rightMargin 0, insets 8 and divider width 2 give a strip from x 108 to
      // 110.
      final int left = child.getRight() + params.rightMargin + mInsets;
      final int right = left + mDivider.getIntrinsicWidth();

      mDivider.setBounds(left, top, right, bottom);
      mDivider.draw(c);
    }
  }

  public void drawVertical(Canvas c, RecyclerView parent) {
    final int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      final View child = parent.getChildAt(i);
      final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

      final int left = child.getLeft();
      final int right = child.getRight() + mDivider.getIntrinsicWidth();
      final int top = child.getBottom() + params.bottomMargin;
      final int bottom = top + mDivider.getIntrinsicHeight();

      mDivider.setBounds(left, top, right, bottom);

      mDivider.draw(c);
    }
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                             RecyclerView.State state) {
    // Every side gets the inset, so neighbouring items sit twice the inset apart. The strip right
    // of a child starts one inset past its edge, while the strip below starts right at the bottom
    // margin.
    outRect.set(mInsets, mInsets, mInsets, mInsets);
  }
}
