package vn.evvimex.muott.common.loader;

/**
 * The work of an AsyncLoader: run() off the main thread, every other call on it.
 */
public abstract class ResultListener<T> {

    public void onStart() {
    }

    public abstract T run() throws Throwable;

    public void onSuccess(T data) {
    }

    public void onError(LoaderError e) {
    }

    public void onFinally(boolean success) {
    }
}
