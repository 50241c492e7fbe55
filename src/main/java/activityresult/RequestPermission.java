/*
 * Requests one permission by reusing the multiple-permission request intent with a one-element
 * array. It skips launching when the permission is already granted, and reads the returned
 * grant-result array back into a single Boolean.
 */
package activityresult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

/**
 * A {@link ActivityResultContract} to request a permission.
 *
 * The result output is `true` if the permission is granted.
 */
public final class RequestPermission extends ActivityResultContract<String, Boolean> {

    @Override
    public Intent createIntent(Context context, String input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        // The one-element array means the same action and extras keys are used, so parseResult
        // reads the grant results from the extra that RequestMultiplePermissions fills.
        return RequestMultiplePermissions.companion.createIntent(new String[]{input});
    }


    @Override
    public SynchronousResult<Boolean> synchronousResult(Context context, String input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        // A granted permission resolves at once to TRUE; null tells the caller to launch the
        // intent, so a synchronous FALSE is never produced.
        return ContextCompat.checkSelfPermission(context, input) == PackageManager.PERMISSION_GRANTED ? new SynchronousResult<>(Boolean.TRUE) : null;
    }

    @Override
    public Boolean parseResult(int resultCode, Intent intent) {

        // A cancelled or failed result, or a null intent, gives FALSE, and a missing grant-results
        // array leaves granted false.
        if (intent != null && resultCode == Activity.RESULT_OK) {
            boolean granted = false;
            int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
            if (grantResults != null) {
                // Only one permission is requested, so a single PERMISSION_GRANTED in the results
                // means it was granted.
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        granted = true;
                        break;
                    }
                }
            }

            return granted;
        }
        return Boolean.FALSE;
    }
}
