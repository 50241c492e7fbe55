package app.compat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.m2_2;
import androidx.core.content.ContextCompat;

/**
 * Suppressed because getDrawable goes through the restricted AppCompat class m2_2.
 */
@SuppressLint("RestrictedAPI")
public final class CompatResources {
    public static ColorStateList getColorStateList(Context pContext, int pResId) {
        return ContextCompat.getColorStateList(pContext, pResId);
    }

    public static Drawable getDrawable(Context pContext, int pResId) {
        return m2_2.h().j(pContext, pResId);
    }
}
