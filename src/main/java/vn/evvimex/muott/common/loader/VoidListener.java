package vn.evvimex.muott.common.loader;

public abstract class VoidListener extends ResultListener<Void> {

    public abstract void voidRun() throws Throwable;

    public void onSuccess() {
    }

    @Override
    public final Void run() throws Throwable {
        voidRun();
        return null;
    }

    @Override
    public final void onSuccess(Void data) {
        onSuccess();
    }
}
