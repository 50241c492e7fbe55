package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

final class z_2 extends a_2<y_2> {

    /**
     * Only a non-null bitmap may complete the action; a null one is a programming error and fails
     * loudly.
     */
    @Override
    void b(Bitmap result, q_2.e_2 from) {
        if (result == null) {
            throw new AssertionError(
                    String.format("Attempted to complete action with no result!\n%s", this));
        }

        y_2 target = k();
        if (target != null) {
            target.c(result, from);
            // Checked after the target callback, because the target must leave the bitmap usable.
            if (result.isRecycled()) {
                throw new IllegalStateException("Target callback must not recycle bitmap!");
            }
        }
    }

    @Override
    void c(Exception e) {
        y_2 target = k();
        if (target != null) {
            // A non-zero g is loaded as a drawable resource and used instead of h.
            if (g != 0) {
                target.a(e, a.d.getResources().getDrawable(g));
            } else {
                target.a(e, h);
            }
        }
    }

    z_2(q_2 picasso, y_2 target, t_2 data, int memoryPolicy, int networkPolicy,
                        Drawable errorDrawable, String key, Object tag, int errorResId) {
        super(picasso, target, data, memoryPolicy, networkPolicy, errorResId, errorDrawable, key, tag,
                false);
    }
}
