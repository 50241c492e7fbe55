/*
 * Lets a task's error travel through exception-based code, keeping the original error object.
 */
package at.solvonex.mobile.csslib.rx;

import at.solvonex.mobile.csslib.async.AsyncTaskError;

/**
 * The error of a managed task, handed on as an exception.
 */
public class TaskException extends Exception {
    private final AsyncTaskError error;

    /**
     * The message comes from the error, so a null error fails here; create is the only way to
     * build one.
     */
    private TaskException(AsyncTaskError error) {
        super(error.getErrorMessage());
        this.error = error;
    }

    public static TaskException create(AsyncTaskError error) {
        return new TaskException(error);
    }

    public AsyncTaskError getError() {
        return error;
    }
}
