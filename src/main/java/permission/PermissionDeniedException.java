/*
 * Checked exception whose message names the denied permission.
 */
package permission;

public class PermissionDeniedException extends Exception {
    public PermissionDeniedException(String permission) {
        super("Permission denied: " + permission);
    }
}
