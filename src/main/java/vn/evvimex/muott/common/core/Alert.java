/*
 * Shows a short toast from a string resource on the given activity.
 */
package vn.evvimex.muott.common.core;

import android.app.Activity;
import android.widget.Toast;

public class Alert {

    public static void warning(Activity activity, int messageResId) {
        Toast.makeText(activity, messageResId, Toast.LENGTH_SHORT).show();
    }
}
