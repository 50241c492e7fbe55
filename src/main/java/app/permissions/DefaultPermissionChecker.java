/*
 * Checks runtime permissions against the app's Context, either as a direct boolean or as a
 * Completable.
 */
package app.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import io.reactivex.Completable;
import permission.PermissionDeniedException;

public class DefaultPermissionChecker implements PermissionChecker {
    private final Context context;

    public DefaultPermissionChecker(Context context) {
        this.context = context;
    }

    @Override
    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public Completable checkPermission(String permission) {
        // defer runs the check at each subscription, so a stored Completable reports the grant
        // state at subscribe time, not at creation.
        return Completable.defer(() -> hasPermission(permission)
                ? Completable.complete()
                : Completable.error(new PermissionDeniedException(permission)));
    }
}
