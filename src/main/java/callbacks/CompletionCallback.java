/*
 * A callback run when an operation has finished successfully.
 */
package callbacks;

/**
 * Runs after the notification server answered "ok".
 */
public interface CompletionCallback {
    void onComplete();
}
