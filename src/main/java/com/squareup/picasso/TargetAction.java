/*
 * A Picasso load action whose result goes to a Target callback instead of an ImageView. On success
 * it hands over the loaded bitmap and then checks that the bitmap is still usable. On failure it
 * gives the target an error drawable, taken from a resource id or from the drawable passed in.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

final class TargetAction extends Action<Target> {

    /**
     * Only a non-null bitmap may complete the action; a null one is a programming error and fails
     * loudly.
     */
    @Override
    void complete(Bitmap result, Picasso.LoadedFrom from) {
        if (result == null) {
            throw new AssertionError(
                    String.format("Attempted to complete action with no result!\n%s", this));
        }

        // The target may already be gone, and then the result is dropped silently.
        Target target = getTarget();
        if (target != null) {
            target.onBitmapLoaded(result, from);
            // Checked after the target callback, because the target must leave the bitmap usable.
            if (result.isRecycled()) {
                throw new IllegalStateException("Target callback must not recycle bitmap!");
            }
        }
    }

    @Override
    void error(Exception e) {
        // As in complete, a missing target means nothing is reported.
        Target target = getTarget();
        if (target != null) {
            // A non-zero errorResId is loaded as a drawable resource and used instead of errorDrawable.
            if (errorResId != 0) {
                target.onBitmapFailed(e, picasso.context.getResources().getDrawable(errorResId));
            } else {
                target.onBitmapFailed(e, errorDrawable);
            }
        }
    }

    TargetAction(Picasso picasso, Target target, Request data, int memoryPolicy, int networkPolicy,
                        Drawable errorDrawable, String key, Object tag, int errorResId) {
        // The superclass takes errorResId before errorDrawable, the reverse of this constructor's
        // order.
        super(picasso, target, data, memoryPolicy, networkPolicy, errorResId, errorDrawable, key, tag,
                false);
    }
}
