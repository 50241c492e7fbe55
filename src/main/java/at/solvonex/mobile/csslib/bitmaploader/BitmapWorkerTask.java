package at.solvonex.mobile.csslib.bitmaploader;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import at.solvonex.mobile.csslib.bitmaploader.cache.BitmapCache;
import at.solvonex.mobile.csslib.bitmaploader.dimensions.DimensionsResolver;
import at.solvonex.mobile.csslib.bitmaploader.provider.BitmapProvider;
import at.solvonex.mobile.csslib.helper.ImageDimensions;
import at.solvonex.mobile.csslib.log.Log;

import java.lang.ref.WeakReference;

/**
 * The {@code BitmapWorkerTask} loads the bitmap from a bitmapProvider,
 * optionally scales the bitmaps dimensions to the dimensions of a
 * view and puts the bitmap into the view. Additionally, the bitmap loaded
 * from the bitmapProvider can be cached in a cache before being put into the 
 * view.
 *
 * @param <SourceType> the type from which the bitmap will be loaded
 */
public class BitmapWorkerTask<SourceType> extends AsyncTask<Void, Void, Bitmap> {
    /*
     * Always keep a weak reference to the used target.
     * In case the view has been garbage collected the referenced view is null
     * and thus the bitmap will not be loaded and put into the view.
     */
    private final WeakReference<ImageView> imageViewReference;
    
    private BitmapCache cache;
    
    private DimensionsResolver dimensionsResolver;

    private BitmapProvider<SourceType, ImageView> provider;
    
    private SourceType source;
    
    private boolean scaleImage;
    
    /**
     * Creates the task with a view into which the bitmap will be put, 
     * the source from which the bitmap will be loaded, the provider that
     * loads the bitmap and optionally a cache which will cache the bitmaps.
     * 
     * @param imageView the view into which the bitmap will be put
     * @param source the source from which the bitmap will be loaded
     * @param provider the provider that loads the bitmap
     * @param cache the cache that will cache the bitmaps
     * @param dimensionsResolver the dimensionsResolver that will be used to
     * resolve the dimensions of a view in order to scale the loaded bitmap to
     * fit the view.
     * @param scaleImage if true then the bitmap provided by the provider is
     * scaled to fit the size of the target view
     */
    public BitmapWorkerTask(final ImageView imageView,
                            final SourceType source,
                            final BitmapProvider<SourceType, ImageView> provider,
                            final BitmapCache cache,
                            final DimensionsResolver dimensionsResolver,
                            final boolean scaleImage) {
        this.imageViewReference = new WeakReference<ImageView>(imageView);
        this.cache = cache;
        this.provider = provider;
        this.source = source;
        this.scaleImage = scaleImage;
        this.dimensionsResolver = dimensionsResolver;
    }
    
    private Bitmap loadBitmap(final ImageView imageView) {
        /*
         * Check if the bitmap is already in cache.
         * If not, load the bitmap from another source.
         */
        
        String key = source.toString();
        
        // The cache key is source.toString(), with the view size appended when scaling. For
        // example, "a.png" shown at 200x100 becomes "a.png_w200_h100", so unscaled and differently
        // sized copies are stored separately. If no dimensions are resolved, the plain key is
        // used. Sources with equal toString values share entries.
        if (scaleImage && (imageView != null)) {
            final ImageDimensions dimensions =
                dimensionsResolver.resolveImageDimensions(imageView);
            
            if (dimensions != null) {
                key = String.format("%s_w%s_h%s",
                                    key,
                                    dimensions.getWidth(),
                                    dimensions.getHeight());
            }
        }
        
        // Without a cache every call loads from the provider.
        Bitmap bitmap = cache != null ? cache.get(key) : null;
 
        /*
         * If no bitmap could be loaded from the bitmap cache
         * (assuming that no cache has been used) load the bitmap
         * and put it into the cache afterwards.
         */
        if (bitmap == null) {
            // imageView is non-null here because doInBackground only calls this with a live view.
            bitmap = scaleImage ?
                    provider.loadAndScaleBitmap(source, imageView) :
                    provider.loadBitmap(source);
            
            // A null bitmap is never cached, so a later request retries the provider.
            if (bitmap != null) {
                Log.d(this,
                      String.format("Loaded bitmap with source '%s' from bitmap provider",
                      source));
                
                if (cache != null) {
                    cache.put(key, bitmap);

                    Log.d(this,
                          String.format("Put bitmap with source '%s' into cache with key '%s'",
                          source,
                          key));
                }

            }
        } else {
            Log.d(this,
                  String.format("Loaded bitmap with source '%s' from cache with key '%s'",
                  source,
                  key));
        }
        
        return bitmap;
    }
    
    private void setBitmap(final Bitmap bitmap) {
        // If the reference was broken, then don't do anything.
        if ((imageViewReference != null)) {
            final ImageView view = imageViewReference.get();
            
            if (view != null) {
                final BitmapWorkerTask<SourceType> bitmapTask =
                        AsyncBitmapLoader.getBitmapWorkerTask(view);
                
                final AsyncDrawable asyncDrawable =
                        AsyncBitmapLoader.getAsyncDrawable(view);
                
                // The bitmap is only shown while the view's AsyncDrawable still refers to this
                // task. A view reused for another source, or given another image, keeps it.
                if ((this == bitmapTask) && (asyncDrawable != null) && (bitmap != null)) {
                    // Wrapping the bitmap in a new AsyncDrawable keeps this task attached to the
                    // view. Later requests for the same source are then recognised by
                    // AsyncBitmapLoader.
                    view.setImageDrawable(
                        new AsyncDrawable<SourceType>(view.getResources(),
                                                      bitmap,
                                                      bitmapTask)
                    );
                } else if (this == bitmapTask) {
                    // A failed or cancelled load detaches this task, so a later request retries.
                    view.setImageDrawable(null);
                }
            }
        }
    }
    
    @Override
    protected void onPostExecute(final Bitmap bitmap) {
        try {
            // A cancelled task passes null instead of its loaded bitmap.
            setBitmap(isCancelled() ? null : bitmap);
        } catch (Exception ex) {
            // Only the message is logged here, without the exception.
            Log.w(this, String.format(
                    "The bitmap with source '%s' was loaded "
                    + "but could not be set as drawable.", source));
        }
    }
    
    @Override
    protected Bitmap doInBackground(final Void... params) {
        Bitmap retVal = null;

        try {
            // The view is held weakly. If it has been collected, nothing is loaded and null is
            // returned.
            if (imageViewReference != null) {
                // Only load the bitmap while the view is still alive
                final ImageView imageView = imageViewReference.get();
    
                if (imageView != null) {
                    retVal = loadBitmap(imageView);
                }
            }
        } catch (Exception ex) {
            // Any loading failure yields null, which onPostExecute then passes on to setBitmap.
            Log.w(this, String.format("Bitmap with source '%s' could not be loaded.", source), ex);
        }
        
        return retVal;
    }

    /**
     * Returns the source of the bitmap.
     * 
     * @return the source of the bitmap
     */
    public SourceType getSource() {
        return source;
    }
}
