/*
 * Lets a caller listen to the dialog shown for a Play services error.
 */
package at.solvonex.mobile.csslib.location.ui;

/**
 * The dialog that explains a Google Play services error.
 */
public interface GooglePlayErrorDialog {
    void setGooglePlayErrorDialogListener(GooglePlayErrorDialogImpl.GooglePlayErrorDialogListener listener);
}
