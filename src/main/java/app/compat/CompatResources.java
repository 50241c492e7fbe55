/*
 * Static helpers that load a color state list through ContextCompat and a drawable through
 * AppCompat's ResourceManagerInternal. Each helper takes a context and a resource id and returns
 * whatever that library call returns.
 */
package app.compat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.ContextCompat;

/**
 * Suppressed because getDrawable goes through the restricted AppCompat class ResourceManagerInternal.
 */
@SuppressLint("RestrictedAPI")
public final class CompatResources {
    public static ColorStateList getColorStateList(Context pContext, int pResId) {
        return ContextCompat.getColorStateList(pContext, pResId);
    }

    public static Drawable getDrawable(Context pContext, int pResId) {
        return ResourceManagerInternal.get().getDrawable(pContext, pResId);
    }
}
