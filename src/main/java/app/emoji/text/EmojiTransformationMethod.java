/*
 * Chains in front of the view's own transformation. The wrapped method runs first and the emoji
 * processing second, and focus changes are forwarded to the wrapped method.
 */
package app.emoji.text;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

/**
 * Wraps a TextView's TransformationMethod (which may be null) and runs the EmojiCompat processing
 * on what it returns, once EmojiCompat has loaded.
 */
final class EmojiTransformationMethod implements TransformationMethod {
    private final TransformationMethod wrappedMethod;

    EmojiTransformationMethod(TransformationMethod wrappedMethod) {
        this.wrappedMethod = wrappedMethod;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // In the layout editor preview the text comes back untouched, and both steps are skipped.
        if (view.isInEditMode()) {
            return source;
        }
        if (wrappedMethod != null) {
            source = wrappedMethod.getTransformation(source, view);
        }
        // Until loading succeeds, text passes through plain. It gains emoji only when the
        // transformation runs again later.
        if (source != null && EmojiCompat.isConfigured()
                && EmojiCompat.get().getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            return EmojiCompat.get().process(source);
        }
        return source;
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction,
                               Rect previouslyFocusedRect) {
        if (wrappedMethod != null) {
            wrappedMethod.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
        }
    }

    /**
     * Returns the wrapped method, which may be null.
     */
    TransformationMethod getWrappedMethod() {
        return wrappedMethod;
    }
}
