/*
 * Shows the Google Play services error dialog for the error code stored under ERROR_CODE in the
 * fragment's arguments, and tells a listener when it is dismissed. That listener is either set
 * directly by the code that creates the fragment or, if none was set, taken from the hosting
 * activity when the fragment attaches.
 */
package at.solvonex.mobile.csslib.location.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.GoogleApiAvailability;

public class GooglePlayErrorDialogImpl extends DialogFragment implements GooglePlayErrorDialog {
    public static final String ERROR_CODE = "dialog_error_code";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        FragmentActivity activity = getActivity();

        // A listener set before attaching is kept. Only when none was set must the activity
        // implement the listener interface; otherwise attaching fails with a ClassCastException
        // that names the activity.
        if (mListener == null && activity != null) {
            try {
                mListener = (GooglePlayErrorDialogListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement GooglePlayErrorDialogListener");
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int errorCode = getArguments().getInt(ERROR_CODE);

        // GoogleApiAvailability builds the platform's own dialog for this code, and 9000 is the
        // request code used when its resolution screen is started for a result.
        return GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), errorCode, PLAY_SERVICES_RESOLUTION_REQUEST);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mListener.onGooglePlayErrorDialogDismissed(this);
    }

    @Override
    public void setGooglePlayErrorDialogListener(GooglePlayErrorDialogListener listener) {
        mListener = listener;
    }

    private GooglePlayErrorDialogListener mListener;

    public interface GooglePlayErrorDialogListener {
        void onGooglePlayErrorDialogDismissed(DialogFragment dialog);
    }

}
