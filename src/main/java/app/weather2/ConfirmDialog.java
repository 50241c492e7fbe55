/*
 * Shows a two-button confirmation dialog whose positive button runs a callback supplied by the
 * caller; the negative button has no listener and only closes the dialog.
 */
package app.weather2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import at.rentavik.wetterserv.R;

public class ConfirmDialog {
    public static void showConfirm(Context context, int titleId, int messageId, Runnable callback) {
        new AlertDialog.Builder(context)
                .setTitle(context.getString(titleId))
                .setMessage(context.getString(messageId))
                .setPositiveButton(context.getString(R.string.next),
                        (dialog, which) -> ConfirmDialog.runCallback(callback, dialog, which))
                .setNegativeButton(context.getString(R.string.cancel),
                        null)
                .show();

    }

    /**
     * Ignores the dialog and the button index and only runs the callback.
     */
    private static void runCallback(Runnable callback, DialogInterface dialog, int which) {
        callback.run();
    }

}
