package vn.evvimex.instalike;

import android.content.DialogInterface;
import android.provider.Settings;
import android.widget.EditText;

import com.dd.CircularProgressButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void startKeepsTheIdsOnce() {
        String guid = app.getGUID();
        assertNotNull(guid);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        app.onCreate();
        assertEquals(guid, app.getGUID());
        assertEquals("a1", app.getAndroidId());
    }

    @Test
    public void logsInAfterTheWarningsAndARefusal() throws Exception {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        EditText username = activity.findViewById(R.id.edtUsername);
        EditText password = activity.findViewById(R.id.edtPassword);
        CircularProgressButton button = activity.findViewById(R.id.btnLogin);

        button.performClick();
        waitForDialog(R.string.SIGN_UP_IG_CONFIRM_TITLE).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitForToast(R.string.LOGIN_CANCELED);

        button.performClick();
        waitForDialog(R.string.SIGN_UP_IG_CONFIRM_TITLE).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast(R.string.USERNAME_REQUIRED);
        username.setText("alice");
        password.setText("   ");
        button.performClick();
        waitForToast(R.string.PASSWORD_REQUIRED);
        assertEquals(0, button.getProgress());

        password.setText("wrong");
        button.performClick();
        waitForToast(R.string.INVALID_CREDENTIALS);
        assertEquals(-1, button.getProgress());
        waitFor(() -> button.getProgress() == 0);
        assertNull(app.getAuthor());

        ShadowToast.reset();
        password.setText("alice123");
        button.performClick();
        waitFor(activity::isFinishing);
        assertEquals("1001", app.getAuthor().getUserId());
        assertNotNull(app.getDbSessionId());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
