/*
 * Small Android helpers for the app's activities. They read the device's ANDROID_ID, start an
 * activity, and return to login with a cleared task. They also show a CircularProgressButton's
 * success or error state for STATE_SHOWN_MS before putting it back to idle.
 */
package vn.evvimex.instalike.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.dd.CircularProgressButton;

import vn.evvimex.instalike.LoginActivity;

public class AppUtils {
    /**
     * How long a button shows its success or error state before it takes a tap again.
     */
    private static final long STATE_SHOWN_MS = 1500L;

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public static void backToLoginActivity(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // Clearing the task means back cannot return to the screens left behind.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public static void btnError(CircularProgressButton button) {
        showThenIdle(button, CircularProgressButton.ERROR_STATE_PROGRESS);
    }

    public static void btnSuccess(CircularProgressButton button) {
        showThenIdle(button, CircularProgressButton.SUCCESS_STATE_PROGRESS);
    }

    private static void showThenIdle(final CircularProgressButton button, int progress) {
        button.setProgress(progress);
        // Until the delayed reset runs, progress is not idle, so screens that check for idle
        // ignore taps on the button.
        button.postDelayed(() -> button.setProgress(CircularProgressButton.IDLE_STATE_PROGRESS), STATE_SHOWN_MS);
    }
}
