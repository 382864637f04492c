/*
 * Runs one piece of work at a time for a ResultListener. force calls onStart on the caller's
 * thread and runs run on a new thread. It posts the outcome to the main thread no sooner than
 * minTimeout after the start. deliver then calls onSuccess, or shows the error and calls onError,
 * and then onFinally; if the activity is finishing or destroyed, none of these run. setListener
 * must come before run or force.
 */
package vn.evvimex.muott.common.loader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import vn.evvimex.muott.common.core.Alert;

/**
 * Runs a ResultListener's work on its own thread and hands the result back on the main thread,
 * while the activity lives. Given a strings class (R.string.class), an error is shown with the
 * string named by the error's code; else, or when there is none, with a general message.
 */
public class AsyncLoader {
    private static final String GENERAL_ERROR = "Something went wrong, please try again";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Activity activity;
    private final Class<?> stringsClass;
    private ResultListener listener;
    private long minTimeout;
    /**
     * The first force sets started and nothing clears it, so run starts the work only once;
     * running spans from force until delivery.
     */
    private boolean started, running;

    private AsyncLoader(Activity activity, Class<?> stringsClass) {
        this.activity = activity;
        this.stringsClass = stringsClass;
    }

    public static AsyncLoader with(Activity activity) {
        return new AsyncLoader(activity, null);
    }

    public static AsyncLoader with(Activity activity, Class<?> stringsClass) {
        return new AsyncLoader(activity, stringsClass);
    }

    public AsyncLoader setListener(ResultListener<?> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * No result is handed back sooner than this many ms after the start.
     */
    public AsyncLoader setMinTimeout(long minTimeout) {
        this.minTimeout = minTimeout;
        return this;
    }

    public AsyncLoader run() {
        return started ? this : force();
    }

    /**
     * Starts the work again, unless it is running.
     */
    public AsyncLoader force() {
        if (!running) {
            started = running = true;
            listener.onStart();
            // Uptime is the clock postAtTime uses; e.g. a start at 1000 with minTimeout 500 holds
            // a result that is ready at 1200 until 1500.
            final long due = SystemClock.uptimeMillis() + minTimeout;
            new Thread(() -> {
                Object data = null;
                LoaderError error = null;
                try {
                    data = listener.run();
                } catch (Throwable e) {
                    // Any throwable, checked or not, becomes the error.
                    error = new LoaderError(e);
                }
                final Object result = data;
                final LoaderError failure = error;
                MAIN.postAtTime(() -> deliver(result, failure), due);
            }).start();
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    private void deliver(Object data, LoaderError error) {
        // Cleared before the activity check, so force works again even when the callbacks are
        // skipped.
        running = false;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (error == null) {
            listener.onSuccess(data);
        } else {
            showError(error);
            // The message is shown before onError, so listeners need not show it.
            listener.onError(error);
        }
        listener.onFinally(error == null);
    }

    private void showError(LoaderError error) {
        int resId = 0;
        try {
            // The error's code names a field of the strings class; e.g. a code LIKE_LIMIT reads
            // the field LIKE_LIMIT if there is one.
            resId = stringsClass.getField(error.getCode()).getInt(null);
        } catch (Exception e) {
            // No strings class, no code or no string of that name.
        }
        if (resId != 0) {
            Alert.warning(activity, resId);
        } else {
            Toast.makeText(activity, GENERAL_ERROR, Toast.LENGTH_SHORT).show();
        }
    }
}
