/*
 * Decides which pixel size a bitmap loaded for an image view should be scaled to.
 */
package at.solvonex.mobile.csslib.bitmaploader.dimensions;

import android.widget.ImageView;

import at.solvonex.mobile.csslib.helper.ImageDimensions;

/**
 * The size a bitmap for a view should have, or null when it is not known.
 */
public interface DimensionsResolver {
    ImageDimensions resolveImageDimensions(ImageView view);
}
