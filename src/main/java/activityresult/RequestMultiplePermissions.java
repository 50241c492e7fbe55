package activityresult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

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
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        return companion.createIntent(input);
    }

    @Override
    public SynchronousResult<Map<String, Boolean>> synchronousResult(Context context, String[] input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        // An empty request resolves at once with MapsKt.emptyMap() and never launches the request activity.
        if (input.length == 0) {
            return new SynchronousResult<>(MapsKt.emptyMap());
        }

        // Every permission must pass; the first one not granted ends the scan and makes the method
        // return null, so the request activity is launched.
        boolean allGranted = true;
        for (String permission : input) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }

        if (allGranted) {
            int mapCapacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(input.length), 16);
            // LinkedHashMap keeps the input order; a permission listed twice ends up as a single
            // key.
            Map linkedHashMap = new LinkedHashMap<>(mapCapacity);
            for (String permission : input) {
                Pair pair = TuplesKt.to(permission, Boolean.TRUE);
                linkedHashMap.put(pair.getFirst(), pair.getSecond());
            }
            return new SynchronousResult<>(linkedHashMap);
        } else {
            return null;
        }
    }

    @Override
    public Map<String, Boolean> parseResult(int resultCode, Intent intent) {

        // A cancelled or failed request yields MapsKt.emptyMap() instead of a map of denials.
        if (resultCode != Activity.RESULT_OK) {
            return MapsKt.emptyMap();
        }
        if (intent == null) {
            return MapsKt.emptyMap();
        }
        else {
            // The permissions key matches the extra written by Companion.createIntent.
            String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
            int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
            // If either array is missing, no permission is reported at all.
            if (grantResults != null && permissions != null) {
                Collection grantedFlags = new ArrayList<>(grantResults.length);
                for (int grantResult : grantResults) {
                    // Every value other than PERMISSION_GRANTED counts as denied.
                    grantedFlags.add(grantResult == PackageManager.PERMISSION_GRANTED);
                }

                // pairs each permission with its granted flag
                return MapsKt.toMap((Iterable) CollectionsKt.zip((Iterable) ArraysKt.filterNotNull(permissions), grantedFlags));
            } else {
                return MapsKt.emptyMap();
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored; this constructor only delegates to the private one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Intent createIntent(String[] input) {
            Intrinsics.checkNotNullParameter(input, "input");
            // parseResult reads the same extra key back from the result intent.
            Intent intent = (new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")).putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
            Intrinsics.checkNotNullExpressionValue(intent, "Intent(ACTION_REQUEST_PE…EXTRA_PERMISSIONS, input)");
            return intent;

        }


    }
}
