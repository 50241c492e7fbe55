/*
 * Lets an image view hold a placeholder bitmap together with a link to the task loading its real
 * bitmap. Other code can then ask the view's drawable which task and source it is waiting for.
 */
package at.solvonex.mobile.csslib.bitmaploader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * A bitmap drawable that remembers, weakly, the task loading the bitmap for its view.
 */
public class AsyncDrawable<SourceType> extends BitmapDrawable {
    /**
     * Held weakly so the drawable does not keep a finished or dropped task alive; every read may
     * therefore find null.
     */
    private final WeakReference<BitmapWorkerTask<SourceType>> task;

    public AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask<SourceType> task) {
        super(res, bitmap);
        this.task = new WeakReference<>(task);
    }

    public BitmapWorkerTask<SourceType> getBitmapWorkerTask() {
        return task.get();
    }

    /**
     * The source of the task, or null once the task is gone.
     */
    public SourceType getSource() {
        // The reference is read once into a local, so the check and the use see the same task even
        // if it is collected in between.
        BitmapWorkerTask<SourceType> t = task.get();
        return t != null ? t.getSource() : null;
    }
}
