/*
 * Two ways to ask about one permission: a boolean for direct checks, and a Completable for Rx
 * chains.
 */
package app.permissions;

import io.reactivex.Completable;

public interface PermissionChecker {
    boolean hasPermission(String permission);

    /**
     * Completes when the permission is granted, else fails with a PermissionDeniedException.
     */
    Completable checkPermission(String permission);
}
