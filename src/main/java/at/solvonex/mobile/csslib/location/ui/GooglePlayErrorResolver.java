/*
 * Turns Google Play services failures into a recovery step for the user: either a resolution
 * screen started for a result under request code 1001, or a GooglePlayErrorDialogImpl dialog with
 * this object as its listener. Every path shares the isResolvingError flag. It blocks new errors
 * while a dialog is open, and it is cleared when the dialog is dismissed or once a resolution has
 * been started. Results go back to the GooglePlayErrorListener: a failed start of a resolution
 * asks it to reconnect, and a dismissed dialog reports a cancel.
 */
package at.solvonex.mobile.csslib.location.ui;

import android.content.IntentSender;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.function.ThrowingRunnable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ResolvableApiException;

public class GooglePlayErrorResolver implements GooglePlayErrorDialogImpl.GooglePlayErrorDialogListener {

    private static final int REQUEST_RESOLVE_ERROR = 1001;
    private FragmentActivity activity;
    private GooglePlayErrorListener listener;
    private boolean isResolvingError = false;

    public GooglePlayErrorResolver(FragmentActivity activity, GooglePlayErrorListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Returns true only when Play services report SUCCESS. Any other code returns false. If the
     * user can fix the problem, the error dialog opens and the flag stays set until the dialog is
     * dismissed; otherwise nothing is shown.
     */
    public boolean checkPlayServices() {
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);

        if (resultCode != ConnectionResult.SUCCESS) {
            if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {
                isResolvingError = true;
                showGooglePlayErrorDialog(resultCode);
            }

            return false;
        }

        return true;
    }

    public void handleError(ConnectionResult result) {
        // A ConnectionResult without a resolution falls back to the error dialog for its error
        // code.
        handleError(result.hasResolution(), result.getErrorCode(), () -> result.startResolutionForResult(activity, REQUEST_RESOLVE_ERROR));
    }

    @Override
    public void onGooglePlayErrorDialogDismissed(DialogFragment dialog) {
        if (dialog != null) dialog.dismiss();
        // Clearing the flag lets the next error be handled again, and the cancel callback runs
        // last, so the listener may close the screen safely after this.
        isResolvingError = false;

        listener.resolveGooglePlayErrorCanceled();
    }

    public void handleError(ResolvableApiException resolvable) {
        // A ResolvableApiException is always treated as having a resolution, so it never takes the
        // dialog path; its pending intent is started from the activity for a result.
        handleError(true, resolvable.getStatusCode(), () -> activity.startIntentSenderForResult(resolvable.getResolution().getIntentSender(), REQUEST_RESOLVE_ERROR, null, 0, 0, 0));
    }

    private void handleError(boolean hasResolution, int errorCode, ThrowingRunnable task) {
        // Errors that arrive while the error dialog is shown or a resolution is being started are
        // dropped, so dialogs never stack.
        if (isResolvingError) return;

        if (hasResolution) {
            try {
                // The flag is set only while the resolution is started: it then runs in a screen
                // of its own, and a later error may start another.
                isResolvingError = true;

                task.run();
            } catch (IntentSender.SendIntentException e) {
                listener.tryConnectAgainToGooglePlayServices();
            } catch (Exception e) {
                // Do nothing
            } finally {
                isResolvingError = false;
            }
        } else {
            isResolvingError = true;

            showGooglePlayErrorDialog(errorCode);
        }
    }

    private void showGooglePlayErrorDialog(int errorCode) {
        Bundle args = new Bundle();
        args.putInt(GooglePlayErrorDialogImpl.ERROR_CODE, errorCode);

        GooglePlayErrorDialogImpl dialogFragment = new GooglePlayErrorDialogImpl();
        dialogFragment.setArguments(args);
        dialogFragment.setGooglePlayErrorDialogListener(this);
        dialogFragment.show(activity.getSupportFragmentManager(), "error_dialog");
    }

    public boolean isResolvingError() {
        return isResolvingError;
    }

    public interface GooglePlayErrorListener {
        void tryConnectAgainToGooglePlayServices();
        void resolveGooglePlayErrorCanceled();
    }
}
