/*
 * Loads a source of the given type into a bitmap sized for a requested width and height.
 */
package at.solvonex.mobile.csslib.bitmaploader.scaling;

import android.graphics.Bitmap;

public interface BitmapScaler<SourceType> {
  public Bitmap loadAndScaleBitmap(SourceType source, int width, int height);
}
