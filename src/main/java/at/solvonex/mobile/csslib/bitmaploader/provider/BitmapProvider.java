/*
 * Turns a source into a bitmap, either at full size or scaled for a given view.
 */
package at.solvonex.mobile.csslib.bitmaploader.provider;

import android.graphics.Bitmap;

/**
 * Loads a bitmap from a source, at full size or scaled to fit a view.
 */
public interface BitmapProvider<SourceType, ViewType> {
    Bitmap loadAndScaleBitmap(SourceType source, ViewType view);

    Bitmap loadBitmap(SourceType source);
}
