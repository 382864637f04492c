/*
 * Builds AlertDialogs with a string-resource title and message and an OK button; confirmDialog
 * adds Cancel. Both return the dialog unshown, so the caller must call show().
 */
package vn.evvimex.muott.common.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {

    /**
     * OK and Cancel, both reported to listener.
     */
    public static AlertDialog confirmDialog(Context context, int titleResId, int messageResId,
                                            DialogInterface.OnClickListener listener) {
        // The same listener gets both buttons; its which argument tells OK (BUTTON_POSITIVE) from
        // Cancel (BUTTON_NEGATIVE).
        return builder(context, titleResId, messageResId, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create();
    }

    public static AlertDialog alertDialog(Context context, int titleResId, int messageResId,
                                          DialogInterface.OnClickListener listener) {
        return builder(context, titleResId, messageResId, listener).create();
    }

    private static AlertDialog.Builder builder(Context context, int titleResId, int messageResId,
                                               DialogInterface.OnClickListener listener) {
        // Shared by both dialogs, so OK is always wired to listener.
        return new AlertDialog.Builder(context)
                .setTitle(titleResId)
                .setMessage(messageResId)
                .setPositiveButton(android.R.string.ok, listener);
    }
}
