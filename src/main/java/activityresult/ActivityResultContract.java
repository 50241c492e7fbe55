package activityresult;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

/**
 * A contract specifying that an activity can be called with an input of type {@code I}
 * and produce an output of type {@code O}.
 */
public abstract class ActivityResultContract<I, O> {

    /**
     * Create an intent that can be used to start the activity for a result.
     */
    public abstract Intent createIntent(Context context, I input);

    /**
     * Convert the result delivered to the activity to {@code O}.
     *
     * @param resultCode resultCode delivered with result
     * @param intent intent delivered with result
     */
    public abstract O parseResult(int resultCode, Intent intent);

    /**
     * Static class representing the result of your contract when it can be fulfilled
     * synchronously.
     *
     * @see ActivityResultContract#synchronousResult
     */
    public static final class SynchronousResult<T>  {
        /**
         * Held as given; a null value is accepted.
         */
        private final T value;

        public SynchronousResult(T value) {
            this.value = value;
        }

        public final T getValue() {
            return value;
        }
    }

    /**
     * Returns the synchronous result if this contract can be fulfilled synchronously.
     *
     * @param context a {@link Context} object for accessing system services.
     * @param input the input necessary to determine how to synchronously resolve your result.
     *
     * @return null if you must launch to return a result or a {@link SynchronousResult}
     * if you can calculate your result without launching another Activity.
     */
    public SynchronousResult<O> synchronousResult(Context context, I input) {
        Intrinsics.checkNotNullParameter(context, "context");
        // By default no contract resolves synchronously, so callers always launch the activity
        // unless a subclass overrides this.
        return null;
    }
}
