package activityresult;

import android.content.Context;
import android.content.Intent;

import g7.g_2;
import g7.i_2;

import j7.d_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import v6.k_2;
import v6.o_2;

import w6.h_2;
import w6.x_2;

/**
 * A {@link ActivityResultContract} to request permissions. The input is a set of permissions.
 *
 * The output result is a map containing which permissions are granted and which are not.
 */
public final class RequestMultiplePermissions extends ActivityResultContract<String[], Map<String, Boolean>> {

    /**
     * Shared builder for the request intent; RequestPermission also uses it to build its
     * single-permission intent.
     */
    public static final Companion companion = new Companion(null);

    @Override
    public Intent createIntent(Context context, String[] input) {
        i_2.e(context, "context");
        i_2.e(input, "input");
        return this.companion.createIntent(input);
    }

    @Override
    public SynchronousResult<Map<String, Boolean>> synchronousResult(Context context, String[] input) {
        i_2.e(context, "context");
        i_2.e(input, "input");
        // An empty request resolves at once with x_2.d() and never launches the request activity.
        if (input.length == 0) {
            return new SynchronousResult<>(x_2.d());
        }

        // Every permission must pass; the first one not reported as 0 ends the scan and makes the
        // method return null, so the request activity is launched.
        boolean allGranted = true;
        for (String permission : input) {
            if (androidx.core.content.a_2.a(context, permission) != 0) {
                allGranted = false;
                break;
            }
        }

        if (allGranted) {
            int mapCapacity = d_2.a(x_2.a(input.length), 16);
            // LinkedHashMap keeps the input order; a permission listed twice ends up as a single
            // key.
            Map linkedHashMap = new LinkedHashMap<>(mapCapacity);
            for (String permission : input) {
                k_2 pair = o_2.a(permission, Boolean.TRUE);
                linkedHashMap.put(pair.c(), pair.d());
            }
            return new SynchronousResult<>(linkedHashMap);
        } else {
            return null;
        }
    }

    @Override
    public Map<String, Boolean> parseResult(int resultCode, Intent intent) {

        // -1 is Activity.RESULT_OK; a cancelled or failed request yields x_2.d() instead of a map
        // of denials.
        if (resultCode != -1) {
            return x_2.d();
        }
        if (intent == null) {
            return x_2.d();
        }
        else {
            // The permissions key matches the extra written by Companion.createIntent.
            String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
            int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
            // If either array is missing, no permission is reported at all.
            if (grantResults != null && permissions != null) {
                Collection grantedFlags = new ArrayList<>(grantResults.length);
                for (int grantResult : grantResults) {
                    // 0 is PackageManager.PERMISSION_GRANTED; every other value counts as denied.
                    grantedFlags.add(grantResult == 0);
                }

                // pairs each permission with its granted flag
                return x_2.g((Iterable) h_2.p((Iterable) w6.b_2.e(permissions), grantedFlags));
            } else {
                return x_2.d();
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored; this constructor only delegates to the private one.
         */
        public Companion(g_2 marker) {
            this();
        }

        public final Intent createIntent(String[] input) {
            i_2.e(input, "input");
            // parseResult reads the same extra key back from the result intent.
            Intent intent = (new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")).putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
            i_2.d(intent, "Intent(ACTION_REQUEST_PE…EXTRA_PERMISSIONS, input)");
            return intent;

        }


    }
}
