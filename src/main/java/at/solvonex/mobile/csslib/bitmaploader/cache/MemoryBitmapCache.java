/*
 * Keeps decoded bitmaps in one LRU cache keyed by string. The cache is static, so every instance
 * shares it. Entries are weighed in kilobytes against an eighth of the VM's maximum heap.
 */
package at.solvonex.mobile.csslib.bitmaploader.cache;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

public class MemoryBitmapCache implements BitmapCache {

  private static final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
  private static final int cacheSize = maxMemory / 8;

  private static LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(cacheSize) {
    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
      // Weight in KB, matching the unit of cacheSize; 400 row bytes × 300 rows = 120000 bytes
      // gives 117.
      return (bitmap.getRowBytes() * bitmap.getHeight()) / 1024;
    }
  };
    
    @Override
    public Bitmap get(String key) {
        return memoryCache.get(key);
    }

    @Override
    public void put(String key, Bitmap bitmap) {
        memoryCache.put(key, bitmap);
        
    }

}
