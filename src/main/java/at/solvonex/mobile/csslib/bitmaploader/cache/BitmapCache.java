/*
 * Stores and fetches bitmaps by string key.
 */
package at.solvonex.mobile.csslib.bitmaploader.cache;

import android.graphics.Bitmap;

public interface BitmapCache {
    Bitmap get(String key);

    void put(String key, Bitmap bitmap);
}
