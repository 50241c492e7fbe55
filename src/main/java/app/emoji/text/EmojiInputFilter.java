package app.emoji.text;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * {@link InputFilter} that runs the EmojiCompat processing on text entered into a TextView.
 */
final class EmojiInputFilter implements InputFilter {
    /**
     * Held strongly by the filter; only WeakInitCallback holds weak references to it.
     */
    private final TextView textView;
    /**
     * Created on first use and then reused, so every registerInitCallback call passes the same
     * callback object.
     */
    private EmojiCompat.InitCallback initCallback;

    /**
     * Default constructor
     *
     * @param textView TextView instance to which the filter is attached
     */
    EmojiInputFilter(TextView textView) {
        this.textView = textView;
    }

    /**
     * Returns weak InitCallback instance.
     */
    private EmojiCompat.InitCallback getInitCallback() {
        if (initCallback == null) {
            initCallback = new WeakInitCallback(textView, this);
        }
        return initCallback;
    }

    /**
     * Restores the selection, using only the bounds that are not negative.
     */
    static void restoreSelection(final Spannable content, final int start, final int end) {
        // Selection.getSelectionStart and getSelectionEnd return -1 when there is no selection.
        // With one valid bound, a cursor is placed there. With none, the text is left as it is.
        if (start >= 0 && end >= 0) {
            Selection.setSelection(content, start, end);
        } else if (start >= 0) {
            Selection.setSelection(content, start);
        } else if (end >= 0) {
            Selection.setSelection(content, end);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        // do not process in the layout editor
        if (textView.isInEditMode()) {
            return source;
        }

        final int loadState = EmojiCompat.get().getLoadState();
        switch (loadState) {
            case EmojiCompat.LOAD_STATE_SUCCEEDED:
                // processFilter is false only when dest is empty, dstart and dend are 0, and
                // source is the very object TextView.getText() returns. Every other input is
                // processed, including an empty source.
                final boolean noSelection = dend == 0 && dstart == 0 && dest.length() == 0;
                final boolean wholeText = source == textView.getText();
                final boolean processFilter = noSelection && wholeText ? false : true;
                // skip when the filter is applied to the TextView's own text
                if (processFilter && source != null) {
                    // if partial source is used, extract the sequence
                    if (start != 0 || end != source.length()) {
                        // process then covers the whole extracted part, so the result replaces
                        // exactly source[start, end). For example, start 2 and end 5 on "abcdefg"
                        // process "cde".
                        source = source.subSequence(start, end);
                    }
                    return EmojiCompat.get().process(source, 0, source.length());
                }
                // Skipped case: the source is returned unchanged below.
                break;
            // Until loading finishes, input passes through unprocessed. The callback reprocesses
            // the whole text once EmojiCompat is initialised.
            case EmojiCompat.LOAD_STATE_LOADING:
                // intentional fall through
            case EmojiCompat.LOAD_STATE_DEFAULT:
                // wait for EmojiCompat to finish initialising
                EmojiCompat.get().registerInitCallback(getInitCallback());
                break;
            // After a failed load no callback is registered, so this text is not processed later.
            case EmojiCompat.LOAD_STATE_FAILED:
                // no-op
                break;
        }

        return source;
    }

    /**
     * EmojiCompat.InitCallback implementation referencing the {@link #textView} and the
     * {@link InputFilter} as a {@link WeakReference}.
     */
    private static class WeakInitCallback extends EmojiCompat.InitCallback {
        /**
         * Weak, so a callback still held by EmojiCompat does not keep the view or the filter
         * alive.
         */
        private final Reference<TextView> viewRef;
        private final Reference<EmojiInputFilter> filterRef;

        WeakInitCallback(TextView textView, EmojiInputFilter filter) {
            viewRef = new WeakReference<>(textView);
            filterRef = new WeakReference<>(filter);
        }

        /**
         * Check if the passed InputFilter is attached to TextView.
         *
         * @param textView TextView to use
         * @param filter   InputFilter to check
         * @return {@code true} if {@code InputFilter} is on TextView's list of
         * InputFilter instances, {@code false} otherwise
         */
        private boolean hasFilter(TextView textView, InputFilter filter) {
            // A cleared reference gives null here and yields false.
            if (filter != null && textView != null) {
                final InputFilter[] filters = textView.getFilters();
                if (filters == null) {
                    return false;
                }

                for (int i = 0; i < filters.length; i++) {
                    // Identity match: another EmojiInputFilter instance does not count.
                    if (filters[i] == filter) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public void onInitialized() {
            super.onInitialized();

            final TextView textView = viewRef.get();
            final InputFilter filter = filterRef.get();
            // Only reprocess while this exact filter is still installed, for example not after the
            // helper removed it on disable.
            if (!hasFilter(textView, filter)) {
                return;
            }

            // safe-guard
            if (!textView.isAttachedToWindow()) {
                return;
            }

            final CharSequence text = textView.getText();
            // The whole current text is processed, not only what was typed while loading.
            final CharSequence newSequence = EmojiCompat.get().process(text);
            // nothing changed
            if (text == newSequence) {
                return;
            }

            // Read from the processed sequence before setText so they can be reapplied after it. A
            // value of -1 means no selection and is handled in restoreSelection.
            final int selStart = Selection.getSelectionStart(newSequence);
            final int selEnd = Selection.getSelectionEnd(newSequence);
            textView.setText(newSequence);
            // Only a Spannable can carry a selection.
            if (newSequence instanceof Spannable) {
                restoreSelection((Spannable) newSequence, selStart, selEnd);
            }
        }
    }
}
