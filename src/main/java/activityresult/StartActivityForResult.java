package activityresult;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * An {@link ActivityResultContract} to start an activity for result. It doesn't set
 * any input on the {@link Intent}.
 * <br/>
 * Internally it just uses the {@link Intent} given as input to launch for result.
 */
public final class StartActivityForResult extends ActivityResultContract<Intent, ActivityResult> {
    /**
     * Holds no state or helpers; it only mirrors the shape of the other contracts.
     */
    public static final Companion companion = new Companion(null);

    @Override
    public Intent createIntent(Context context, Intent input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        // The caller's intent is launched unchanged; no extras are added.
        return input;
    }


    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        // Result code and intent are passed through uninterpreted; callers must check RESULT_OK
        // themselves.
        return new ActivityResult(resultCode, intent);
    }


    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }


    }
}
