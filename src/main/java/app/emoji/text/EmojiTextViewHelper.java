package app.emoji.text;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.core.util.Preconditions;
import androidx.emoji2.text.EmojiCompat;

/**
 * Helper class for applying the {@link EmojiCompat} process on TextView. Uses a {@link InputFilter}
 * to process CharSequence passed to {@code setText}.
 * <p>
 * {@link #updateTransformation(boolean)} must be called if the
 * {@link android.text.method.TransformationMethod} changes after this helper attached to TextView.
 * <p>
 * {@link #setEnabled(boolean)} can be used to disable the {@code EmojiCompat} process for this
 * TextView.
 */

public final class EmojiTextViewHelper {
    /**
     * Chosen once in the constructor and never replaced.
     */
    private final EmojiHelperBase mHelper;

    /**
     * Default constructor.
     *
     * @param textView      the {@link TextView} instance
     * @param expectInitializedEmojiCompat whether EmojiCompat is expected to be configured already
     */
    public EmojiTextViewHelper(TextView textView, boolean expectInitializedEmojiCompat) {
        // Throws NullPointerException for a null textView.
        Preconditions.checkNotNull(textView, "textView cannot be null");
        if (!expectInitializedEmojiCompat) {
            // Checks EmojiCompat.isConfigured on every call, so it starts acting once EmojiCompat
            // is configured later.
            mHelper = new DisabledHelper(textView);
        } else {
            mHelper = new EnabledHelper(textView);
        }
    }

    /**
     * Wraps super.setFilters in TextView and adds {@link EmojiInputFilter} to {@code filters}.
     * Call this method from {@code TextView#setFilters}.
     *
     * @param filters list of {@link InputFilter}
     * @return wrapped {@code filters} argument with {@code EmojiCompat} processing
     */
    public InputFilter[] filter(final InputFilter[] filters) {
        return mHelper.filter(filters);
    }

    /**
     * Wraps the {@link android.text.method.TransformationMethod} of the TextView in an
     * {@link EmojiTransformationMethod} again.
     *
     * @param override whether the last used TransformationMethod needs to be overriden
     *                 should be set to {@code true} if the TransformationMethod is manually
     *                 overridden by {@code setTransformationMethod(TransformationMethod)}
     *                 otherwise should be {@code false}
     */
    public void updateTransformation(boolean override) {
        mHelper.updateTransformation(override);
    }

    /**
     * Enables or disables the emoji replacement process for the TextView.
     *
     * @param enabled set it {@code false} for disabling the process for this TextView,
     *                otherwise set {@code true} to enable
     */
    public void setEnabled(boolean enabled) {
        mHelper.setEnabled(enabled);
    }

    /**
     * Base class of the helpers; the methods are overridden by every subclass.
     */
    static class EmojiHelperBase {
        /**
         * see {@link EmojiTextViewHelper#filter(InputFilter[])}.
         */
        InputFilter[] filter(final InputFilter[] filters) {
            // throw null raises a NullPointerException. Both subclasses here override all three
            // methods.
            throw null;
        }

        /**
         * see {@link EmojiTextViewHelper#updateTransformation(boolean)}.
         */
        void updateTransformation(boolean override) {
            throw null;
        }

        /**
         * see {@link EmojiTextViewHelper#setEnabled(boolean)}.
         */
        void setEnabled(boolean enabled) {
            throw null;
        }
    }

    /**
     * Used by EmojiTextViewHelper when EmojiCompat is not expected to be configured.
     * Delegates to an {@link EnabledHelper} only once {@link EmojiCompat} is configured,
     * otherwise is effectively no-op.
     */
    private static class DisabledHelper extends EmojiHelperBase {
        /**
         * Built eagerly, so a flag set before configuration is kept and applied once EmojiCompat
         * is configured.
         */
        private final EnabledHelper enabledHelper;

        DisabledHelper(TextView textView) {
            enabledHelper = new EnabledHelper(textView);
        }

        @Override
        InputFilter[] filter(InputFilter[] filters) {
            // Checked per call rather than once, so filters start being added as soon as
            // EmojiCompat is configured.
            if (isEmojiUnavailable()) {
                // when emojiCompat is not configured yet, return with no-op without
                // modifications to the inputFilter
                return filters;
            }
            return enabledHelper.filter(filters);
        }

        @Override
        void updateTransformation(boolean override) {
            // The TransformationMethod is left untouched until EmojiCompat is configured.
            if (isEmojiUnavailable()) {
                return;
            }
            enabledHelper.updateTransformation(override);
        }

        @Override
        void setEnabled(boolean enabled) {
            // Before configuration the TextView itself is not touched. The stored flag decides
            // what later filter calls do.
            if (isEmojiUnavailable()) {
                // when emojiCompat is not configured yet, only set the enabled flag on EnabledHelper
                enabledHelper.setEnabledFlag(enabled);
            } else {
                enabledHelper.setEnabled(enabled);
            }
        }

        /**
         * @return {@code true} if {@link EmojiCompat} is not configured, {@code false} otherwise.
         */
        private boolean isEmojiUnavailable() {
            return !EmojiCompat.isConfigured();
        }
    }

    /**
     * Adds an {@link EmojiInputFilter} to the TextView
     * {@link TextView#setFilters(InputFilter[])} and wraps its {@link TransformationMethod}
     * while enabled.
     */
    private static class EnabledHelper extends EmojiHelperBase {

        private final TextView textView;
        private boolean enabled;
        /**
         * One filter per helper. addEmojiFilter detects it by identity, so this same instance must
         * be reused.
         */
        private final EmojiInputFilter emojiFilter;

        /**
         * Constructor.
         *
         * @param textView {@link TextView} instance
         */
        EnabledHelper(TextView textView) {
            this.textView = textView;
            // Processing is on by default.
            enabled = true;
            emojiFilter = new EmojiInputFilter(textView);
        }

        /**
         * Wraps passed {@link android.text.method.TransformationMethod} in an
         * {@link EmojiTransformationMethod} unless it already is one or a password
         * transformation.
         */
        private TransformationMethod wrapTransformation(
            TransformationMethod transformationMethod) {

            // Keeps repeated updateTransformation calls from nesting wrappers.
            if (transformationMethod instanceof EmojiTransformationMethod) {
                // do not wrap it again
                return transformationMethod;
            } else if (transformationMethod instanceof PasswordTransformationMethod) {
                // do not lose password transformation
                return transformationMethod;
            } else {
                // A null method fails both instanceof checks and is wrapped as well.
                return new EmojiTransformationMethod(transformationMethod);
            }
        }

        /**
         * Runs the input filters of the {@link TextView} through {@link #filter(InputFilter[])}
         * and sets the result again.
         */
        private void updateFilters() {
            // get the current input filters
            final InputFilter[] filters = textView.getFilters();
            // get result
            final InputFilter[] newFilters = filter(filters);
            // set result to TextView
            textView.setFilters(newFilters);
        }

        /**
         * Wraps super.setFilters in TextView and adds {@link EmojiInputFilter} to {@code filters}.
         *
         * @param filters list of {@link InputFilter}s
         * @return wrapped {@code filters} argument with {@link EmojiInputFilter}
         */
        @Override
        InputFilter[] filter(final InputFilter[] filters) {
            // remove the emoji filters if set to disabled
            if (!enabled) {
                // Removes every EmojiInputFilter by type, including instances from other helpers,
                // while adding checks only for this helper's own instance.
                return removeEmojiFilters(filters);
            }

            final InputFilter[] newFilters = addEmojiFilter(filters);
            return newFilters;
        }

        /**
         * @param enabled set it {@code false} for disabling the process for this TextView,
         *                otherwise set {@code true} to enable
         */
        @Override
        void setEnabled(boolean enabled) {
            // The flag is set first because both updates below read it.
            this.enabled = enabled;
            updateTransformationMethod();
            // Filters are re-set after the transformation. This goes through filter(), which adds
            // or removes the emoji filter according to the new flag.
            updateFilters();
        }

        /**
         * Checks the {@link TransformationMethod} of the TextView, and adds or removes the
         * emoji transformation method as needed.
         */
        void updateTransformationMethod() {
            final TransformationMethod transformationMethod = textView.getTransformationMethod();
            final TransformationMethod newTransformationMethod =
                selectTransformationMethod(transformationMethod);
            // Set even when the method is unchanged.
            textView.setTransformationMethod(newTransformationMethod);
        }

        /**
         * Selects or removes the emoji {@link TransformationMethod} from the passed
         * {@link TransformationMethod} input, depending on the {@link #enabled} field.
         *
         * @param transformationMethod being used by the TextView
         * @return {@link TransformationMethod} with custom emoji processing if enabled,
         * {@code null} if disabling processing and input was null
         */
        TransformationMethod selectTransformationMethod(
            TransformationMethod transformationMethod) {
            if (enabled) {
                return wrapTransformation(transformationMethod);
            } else {
                return unwrapTransformation(transformationMethod);
            }
        }

        /**
         * Checks if the passed {@link TransformationMethod} instance is an
         * {@link EmojiTransformationMethod} and returns it to original if so.
         *
         * @param transformationMethod a {@link TransformationMethod} instance
         * @return unwrapped {@link TransformationMethod} instance if transformationMethod is
         * an {@link EmojiTransformationMethod} instance, {@code transformationMethod} otherwise
         */
        private TransformationMethod unwrapTransformation(
            TransformationMethod transformationMethod) {

            if (transformationMethod instanceof EmojiTransformationMethod) {
                // Returns the inner method, which is null if a null method was wrapped.
                return ((EmojiTransformationMethod) transformationMethod).getWrappedMethod();
            } else {
                return transformationMethod;
            }
        }

        /**
         * Appends the {@link EmojiInputFilter} to {@code filters} if it is not there yet.
         *
         * @param filters {@link InputFilter} list that an extra input filter will be injected into
         * @return the input filter list that is modified; no duplicate EmojiInputFilter items
         * will be evident in the list
         */
        private InputFilter[] addEmojiFilter(final InputFilter[] filters) {
            boolean emojiInputFilterFound = false;
            // filters must be non-null; a null array throws here. The loop does not stop at the
            // first match, but the result is the same.
            for (int i = 0, length = filters.length; i < length; i++) {
                //  already has emoji input filter
                if (filters[i] == emojiFilter) {
                    emojiInputFilterFound = true;
                }
            }
            final InputFilter[] newInputFilters;
            if (emojiInputFilterFound) {
                // Already present: the same array is returned, not a copy.
                newInputFilters = filters;
            } else {
                // The input array is copied, never modified. For example, 2 filters give a 3-slot
                // array with the emoji filter at index 2.
                newInputFilters = new InputFilter[filters.length + 1];
                final int length = filters.length;
                System.arraycopy(filters, 0, newInputFilters, 0, length);
                newInputFilters[length] = emojiFilter;
            }
            return newInputFilters;
        }

        /**
         * Searches for any EmojiInputFilter items and returns them keyed by their index.
         *
         * @param filters a list of InputFilter objects for the the current TextView.
         */
        private SparseArray<InputFilter> findEmojiFilters(final InputFilter[] filters) {
            final SparseArray<InputFilter> emojiFilters = new SparseArray<>(1);
            for (int i = 0; i < filters.length; i++) {
                final InputFilter filter = filters[i];
                if (filter instanceof EmojiInputFilter) {
                    // Keyed by position in filters, so removeEmojiFilters can skip exactly those
                    // slots.
                    emojiFilters.put(i, filter);
                }
            }
            return emojiFilters;
        }

        /**
         * Removes any EmojiInputFilter items from {@code filters}.
         *
         * @param filters a list of InputFilter objects for the the current TextView.
         */
        private InputFilter[] removeEmojiFilters(final InputFilter[] filters) {
            final SparseArray<InputFilter> emojiFilters = findEmojiFilters(filters);
            if (emojiFilters.size() == 0) {
                // No emoji filters: the same array is returned.
                return filters;
            } else {
                final int length = filters.length;
                final InputFilter[] newFilters =
                    new InputFilter[filters.length - emojiFilters.size()];
                int newFilterIndex = 0;
                for (int i = 0; i < length; i++) {
                    // indexOfKey is negative for positions that hold no emoji filter.
                    if (emojiFilters.indexOfKey(i) < 0) {
                        newFilters[newFilterIndex++] = filters[i];
                    }
                }
                return newFilters;
            }
        }

        /**
         * Does the job for {@link #updateTransformation(boolean)}.
         */
        @Override
        void updateTransformation(boolean override) {
            // With override false nothing changes, and the current TransformationMethod is kept.
            if (override) {
                updateTransformationMethod();
            }
        }

        /**
         * Sets only the enabled flag, without updating the TextView.
         */
        void setEnabledFlag(boolean enabled) {
            // Used while EmojiCompat is not configured. Filters and transformation pick the flag
            // up later.
            this.enabled = enabled;
        }
    }
}
