/*
 * Uses the view's current on-screen size as the target size for its bitmap.
 */
package at.solvonex.mobile.csslib.bitmaploader.dimensions;

import android.widget.ImageView;

import at.solvonex.mobile.csslib.helper.ImageDimensions;

/**
 * Takes the view's laid-out size; null while the view has none yet.
 */
public class ImageViewDimensionsResolver implements DimensionsResolver {
    @Override
    public ImageDimensions resolveImageDimensions(ImageView view) {
        // Width and height are 0 until the view has been laid out, so a freshly inflated view
        // gives null and no size.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        return new ImageDimensions(view.getWidth(), view.getHeight());
    }
}
