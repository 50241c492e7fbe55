package at.solvonex.mobile.csslib.bitmaploader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import at.solvonex.mobile.csslib.bitmaploader.cache.BitmapCache;
import at.solvonex.mobile.csslib.bitmaploader.cache.MemoryBitmapCache;
import at.solvonex.mobile.csslib.bitmaploader.dimensions.DimensionsResolver;
import at.solvonex.mobile.csslib.bitmaploader.dimensions.ImageViewDimensionsResolver;
import at.solvonex.mobile.csslib.bitmaploader.provider.BitmapProvider;
import at.solvonex.mobile.csslib.bitmaploader.provider.FileBitmapProvider;
import at.solvonex.mobile.csslib.bitmaploader.scaling.FileBitmapScaler;
import at.solvonex.mobile.csslib.helper.AsyncTaskHelper;
import at.solvonex.mobile.csslib.log.Log;

import java.io.File;

/**
 * The {@code AsyncBitmapLoader} loads bitmaps from different kinds of sources
 * into an {@link ImageView} asynchronously
 * optionally caching bitmaps in a {@link BitmapCache}.
 * 
 * A {@link BitmapProvider} is used to convert {@code SourceType} to a 
 * Bitmap.
 * 
 * A {@link DimensionsResolver} is used to resolve the dimensions of the
 * ImageView object in order to scale the bitmap to fit the ImageView when the
 * method loadBitmap with boolean scaleImage set to true is used.
 * 
 * @param <SourceType> the type of object from which bitmaps can be loaded
 *
 */
public class AsyncBitmapLoader<SourceType> {
    
    private Context context;
    
    private BitmapProvider<SourceType, ImageView> provider;
    
    private BitmapCache cache;

    private DimensionsResolver dimensionsResolver;
    
    /**
     * Creates an {@code AsyncBitmapLoader} resolving the dimensions of the
     * view using the provided dimensionsResolver.
     * 
     * @param context the context used to access resources
     * @param provider the bitmapProvider associated with the loader
     * @param cache the bitmapCache that will be used to cache the bitmaps
     * @param dimensionsResolver the resolver resolving dimensions from views
     * that have been passed to the loader when the method loadBitmap has been
     * invoked
     */
    public AsyncBitmapLoader(final Context context,
                             final BitmapProvider<SourceType, ImageView> provider,
                             final BitmapCache cache,
                             final DimensionsResolver dimensionsResolver) {
        this.context = context;
        this.provider = provider;
        this.cache = cache;
        this.dimensionsResolver = dimensionsResolver;
    }
    
    /**
     * Creates an {@code AsyncBitmapLoader} using a default 
     * {@link MemoryBitmapCache} to cache bitmaps.
     * 
     * @param context the context of the app
     * @param bitmapConfig the bitmap configuration that will be used to
     * optimize the memory consumption of the bitmap
     * @return an {@code AsyncBitmapLoader} ready to load bitmaps from files 
     * on the file system
     */
    public static AsyncBitmapLoader<File>
        createFileSystemBitmapLoader(final Context context,
                                     final Bitmap.Config bitmapConfig) {
        // Every factory call creates its own memory cache, so two loaders built this way never
        // share cached bitmaps.
        final BitmapCache cache = new MemoryBitmapCache();
        
        // The same resolver instance goes to the provider and to the loader. Scaling and the
        // width/height part of the cache key therefore use the same dimensions.
        final DimensionsResolver dimensionsResolver = new ImageViewDimensionsResolver();
        
        final FileBitmapScaler scaler = new FileBitmapScaler(bitmapConfig);
        
        final FileBitmapProvider fileBitmapProvider =
                new FileBitmapProvider(dimensionsResolver, scaler);
        
        return new AsyncBitmapLoader<File>(context,
                                           fileBitmapProvider,
                                           cache,
                                           dimensionsResolver);
    }
    
    /**
     * Creates an {@code AsyncBitmapLoader} using a default 
     * {@link MemoryBitmapCache} to cache bitmaps.
     * @param context the context of the app
     * @return an {@code AsyncBitmapLoader} ready to load bitmaps from files 
     * on the file system
     */
    public static AsyncBitmapLoader<File>
        createFileSystemBitmapLoader(final Context context) {
        // Passes null as the bitmap configuration to FileBitmapScaler.
        return createFileSystemBitmapLoader(context, null);
    }
    
    /**
     * Returns null for a null view, or when the view's drawable is not an AsyncDrawable, for
     * example a plain bitmap. The cast is unchecked, so SourceType must match the loader that
     * attached the drawable.
     */
    public static <SourceType> AsyncDrawable<SourceType>
        getAsyncDrawable(final ImageView view) {
        AsyncDrawable<SourceType> retVal = null;
        
        if (view != null) {
            final Drawable drawable = view.getDrawable();
            
            if (drawable instanceof AsyncDrawable) {
                retVal = (AsyncDrawable<SourceType>) drawable;
            }
        } 
        
        return retVal;
    }
    
    /**
     * Returns null unless the view currently holds an AsyncDrawable. The task type is not checked,
     * only cast.
     */
    public static <SourceType> BitmapWorkerTask<SourceType>
        getBitmapWorkerTask(final ImageView view) {
        BitmapWorkerTask<SourceType> retVal = null;
        
        if (view != null) {
            final AsyncDrawable<SourceType> asyncDrawable =
                getAsyncDrawable(view);
            
            if (asyncDrawable != null) {
                retVal = (BitmapWorkerTask<SourceType>)
                    asyncDrawable.getBitmapWorkerTask();
            }
        }
        
        return retVal;
    }
    
    /**
     * Returns false only when the view's task already loads an equal source, so a duplicate
     * request reuses that task. For a different source, the old task is cancelled with
     * interruption and the view is cleared. When either source is null, nothing is cancelled and
     * true is returned.
     */
    private boolean cancelPotentialRunningTask(final SourceType source,
                                               final ImageView view) {
        boolean run = true;
        
        final BitmapWorkerTask<SourceType> bitmapWorkerTask =
                getBitmapWorkerTask(view);
        
        if (bitmapWorkerTask != null) {
            final SourceType bitmapSource =
                    bitmapWorkerTask.getSource();
            
            if ((bitmapSource != null) && (source != null)) {
                if (!bitmapSource.equals(source)) {
                    bitmapWorkerTask.cancel(true);
                    view.setImageBitmap(null);
                } else {
                    run = false;
                }
            }
        }
        
        return run;
    }
    
    /**
     * True only when the view already shows an AsyncDrawable whose source is non-null and equal to
     * the given source. Any null yields false, which allows a load.
     */
    private boolean compareSources(final SourceType source,
                                   final ImageView view) {
        boolean retVal = false;
        
        final AsyncDrawable<SourceType> asyncDrawable = getAsyncDrawable(view);

        if ((asyncDrawable != null) && (source != null) &&
            (asyncDrawable.getSource() != null)) {
            retVal =  source.equals(asyncDrawable.getSource());
        }
        
        return retVal;
    }
    
    /**
     * Loads bitmaps from the sourceType into the ImageView. A bitmap is
     * loaded only if the ImageView object is not the view object of a task that
     * loads a bitmap from the same source.
     * 
     * @param source the source of the bitmaps
     * @param view the view into which the bitmap will be loaded 
     * @param defaultBitmap the bitmap that is shown until the real bitmap
     * has been loaded
     * @param useCache if true then a cache will be used to cache bitmaps
     * @param scaleImage if true then the bitmap is scaled to fit into the 
     * view
     */
    public void loadBitmap(final SourceType source,
                           final ImageView view,
                           final Bitmap defaultBitmap,
                           final boolean useCache,
                           final boolean scaleImage) {
        // A null source is ignored entirely, and the view keeps whatever it currently shows.
        if (source != null) {
            try {
                Log.d(this, String.format(
                        "Loading bitmap from source: '%s' using cache: '%s",
                        source,
                        useCache)
                );
    
                // Cancelling first ensures a task for a different source cannot overwrite the view
                // after the new drawable has been attached.
                final boolean run = cancelPotentialRunningTask(source, view);
                
                if (run && !compareSources(source, view)) {
                    // With useCache false the task receives a null cache, so it neither reads from
                    // nor writes to any cache.
                    final BitmapWorkerTask<SourceType> bitmapWorkerTask =
                            new BitmapWorkerTask<SourceType>(view,
                                                             source,
                                                             provider,
                                                             useCache ? cache : null,
                                                             dimensionsResolver,
                                                             scaleImage);
                    
                    final AsyncDrawable<SourceType> asyncDrawable =
                            new AsyncDrawable<SourceType>(context.getResources(),
                                                          defaultBitmap,
                                                          bitmapWorkerTask);
                    
                    // The drawable must be attached before the task starts. setBitmap only shows
                    // the result when the view's AsyncDrawable still refers to this task.
                    view.setImageDrawable(asyncDrawable);
                    
                    AsyncTaskHelper.executeParallel(bitmapWorkerTask, new Void[0]);
                }
            } catch (Exception ex) {
                // Failures are only logged. The view may be left showing the default bitmap or a
                // cleared image.
                Log.w(AsyncBitmapLoader.class, "Bitmap could not be loaded.", ex);
            }
        }
    }
    
    /**
     * Loads bitmap from the sourceType into the ImageView by using the default
     * bitmap and the default usage of the cache. The image is not scaled to 
     * fit the imageView - the original scale of the bitmap will be kept.
     * 
     * @param source the source from which the bitmap will be loaded
     * @param view the view into which the bitmap will be loaded
     */
    public void loadBitmap(final SourceType source,
                           final ImageView view) {
        // Defaults are no placeholder bitmap, cache enabled and no scaling.
        loadBitmap(source, view, null, true, false);
    }
    
    /**
     * Loads bitmaps from the sourceType into the ImageView using the default
     * bitmap and the default usage of the cache.
     * 
     * @param source the source from which the bitmap is loaded
     * @param view the view into which the bitmap will be loaded
     * @param scale if true then the bitmap is scaled to fit into the view
     */
    public void loadBitmap(final SourceType source,
                           final ImageView view,
                           final boolean scale) {
        // Same defaults as the two-argument overload, but scaling is chosen by the caller.
        loadBitmap(source, view, null, true, scale);
    }
}
