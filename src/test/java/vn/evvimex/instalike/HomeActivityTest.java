package vn.evvimex.instalike;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.dd.CircularProgressButton;
import com.special.residemenu.ResideMenu;
import com.special.residemenu.ResideMenuItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vn.evvimex.muott.common.core.Session;
import vn.evvimex.muott.common.factory.J2sighteFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppTestBase {

    private static HomeActivity start(ActivityController<HomeActivity> controller) throws InterruptedException {
        HomeActivity home = controller.setup().get();
        waitFor(() -> home.findViewById(R.id.btnLike).isEnabled());
        return home;
    }

    private static String coins(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.lblCurrentCoins)).getText().toString();
    }

    private static Object photo(HomeActivity home) {
        return home.findViewById(R.id.like_image).getTag();
    }

    private static void like(HomeActivity home) throws InterruptedException {
        CircularProgressButton button = home.findViewById(R.id.btnLike);
        waitFor(() -> button.getProgress() == 0);
        button.performClick();
    }

    @Test
    public void likeEarnsTheRewardAndShownPhotosAreNotOfferedAgain() throws Exception {
        login("alice", "alice123");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);
        HomeActivity home = start(controller);
        assertEquals("50", coins(home));
        assertTrue(find(home.getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(view -> "Alice Tran".contentEquals(view.getText())));

        Object first = photo(home);
        like(home);
        waitFor(() -> "52".equals(coins(home)));
        assertEquals(52, app.getCoins());
        Object second = photo(home);
        home.findViewById(R.id.lblSkipPhoto).performClick();
        List<Object> shown = Arrays.asList(first, second, photo(home));
        controller.pause().stop().destroy();

        HomeActivity again = start(Robolectric.buildActivity(HomeActivity.class));
        assertFalse(shown.contains(photo(again)));
        again.findViewById(R.id.lblSkipPhoto).performClick();
        again.findViewById(R.id.lblSkipPhoto).performClick();
        ImageView image = again.findViewById(R.id.like_image);
        waitFor(() -> shadowOf(image.getDrawable()).getCreatedFromResId() == R.mipmap.ic_launcher);
    }

    @Test
    public void refusedLikesBringTheirDialogs() throws Exception {
        login("alice", "alice123");
        J2sighteFactory j2sighteFactory = new J2sighteFactory();
        j2sighteFactory.like("1001", app.getDbSessionId(), "1003_1");
        j2sighteFactory.like("1001", app.getDbSessionId(), "1003_2");
        HomeActivity home = start(Robolectric.buildActivity(HomeActivity.class));

        new Session(app).put("InstagramCookie", null);
        like(home);
        waitForDialog(R.string.INSTAGRAM_LIKE_FAILED_TITLE);
        login("alice", "alice123");

        String dbSessionId = app.getDbSessionId();
        app.setDbSessionId("stale");
        like(home);
        waitForDialog(R.string.DB_SESSION_EXPIRED_TITLE);
        app.setDbSessionId(dbSessionId);

        like(home);
        waitFor(() -> "56".equals(coins(home)));
        like(home);
        waitForDialog(R.string.LIKE_LIMIT_TITLE);
        assertFalse(home.findViewById(R.id.btnLike).isEnabled());
    }

    @Test
    public void menuItemsDoWhatTheySay() throws Exception {
        login("alice", "alice123");
        HomeActivity home = start(Robolectric.buildActivity(HomeActivity.class));
        ResideMenu menu = find(home.getWindow().getDecorView(), ResideMenu.class).get(0);
        assertFalse(menu.isShown());
        shadowOf(home).clickMenuItem(android.R.id.home);
        assertTrue(menu.isShown());

        List<String> started = new ArrayList<>();
        for (ResideMenuItem item : find(menu, ResideMenuItem.class)) {
            shadowOf(home).clickMenuItem(android.R.id.home);
            item.performClick();
            assertFalse(menu.isShown());
            Intent intent = shadowOf(home).getNextStartedActivity();
            started.add(intent == null ? null : intent.getComponent() == null ? intent.getAction()
                    : intent.getComponent().getShortClassName());
        }
        assertEquals(Arrays.asList(".EarnCoinsActivity", ".MediaActivity", null, Intent.ACTION_CHOOSER, null), started);
        waitForDialog(R.string.menu_logout).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> app.getAuthor() == null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aConfigThatForbidsRunningStopsTheApp() throws Exception {
        File data = File.createTempFile("data", ".json");
        Files.write(data.toPath(), new String(Files.readAllBytes(new File("stubs/data.json").toPath()))
                .replace("\"allowRun\": true", "\"allowRun\": false").getBytes());
        System.setProperty("stub.data", data.getPath());
        try {
            server.stop();
            startServer();
        } finally {
            System.clearProperty("stub.data");
        }
        login("alice", "alice123");
        RuntimeException stop = assertThrows(RuntimeException.class, () -> {
            Robolectric.setupActivity(HomeActivity.class);
            waitFor(() -> false);
        });
        assertEquals("The app does not allowed to run!", stop.getMessage());
    }
}
