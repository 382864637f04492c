package vn.evvimex.instalike;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import vn.evvimex.muott.common.factory.AbstractFactory;
import vn.evvimex.muott.common.factory.InstagramFactory;
import vn.evvimex.muott.common.factory.J2sighteFactory;
import vn.evvimex.muott.common.factory.model.IGLoginParam;
import vn.evvimex.muott.common.factory.model.IGLoginResult;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each test gets a fresh stand-in server, started from stubs/data.json. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0);
        System.setProperty(AbstractFactory.SERVER_PROPERTY, server.getUrl());
        app = Application.with(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /** Signs in and signs up as LoginActivity does. */
    protected void login(String username, String password) throws Exception {
        IGLoginParam param = new IGLoginParam();
        param.setUsername(username);
        param.setPassword(password);
        IGLoginResult author = new InstagramFactory(app).signIn(param);
        app.setDbSessionId(new J2sighteFactory().signUp(author.getUserId(), author.getUsername()));
        app.setAuthor(author);
    }

    /** Runs the main looper, clock included, until condition holds or 20 s have passed. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    protected void waitForToast(int resId) throws InterruptedException {
        waitFor(() -> app.getString(resId).equals(ShadowToast.getTextOfLatestToast()));
    }

    protected AlertDialog waitForDialog(int titleResId) throws InterruptedException {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && app.getString(titleResId)
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The views of type under view, view included. */
    protected static <T> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(find(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }
}
