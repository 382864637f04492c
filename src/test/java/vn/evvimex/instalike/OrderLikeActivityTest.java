package vn.evvimex.instalike;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dd.CircularProgressButton;

import org.junit.Test;
import org.robolectric.Robolectric;

import vn.evvimex.muott.common.factory.InstagramFactory;
import vn.evvimex.muott.common.factory.J2sighteFactory;
import vn.evvimex.muott.common.factory.model.IGMediaResult;
import vn.evvimex.muott.common.factory.model.J2ImageResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OrderLikeActivityTest extends AppTestBase {

    @Test
    public void orderSpendsCoinsAndOffersTheMediaToOthers() throws Exception {
        login("alice", "alice123");
        app.setCoins(50);
        IGMediaResult media = new InstagramFactory(app).getMedia(app.getAuthor(), null).get(0);
        OrderLikeActivity activity = Robolectric.buildActivity(OrderLikeActivity.class,
                new Intent(app, OrderLikeActivity.class).putExtra(EarnCoinsActivity.MODEL_EXTRA, media)).setup().get();
        TextView coins = activity.findViewById(R.id.lblCurrentCoins);
        EditText likes = activity.findViewById(R.id.edtLikes);
        CircularProgressButton button = activity.findViewById(R.id.btnOrder);
        assertEquals("50", coins.getText().toString());

        button.performClick();
        waitForToast(R.string.LIKES_REQUIRED);
        assertEquals(0, button.getProgress());

        likes.setText("5");
        button.performClick();
        waitFor(() -> "30".equals(coins.getText().toString()));
        assertEquals(30, app.getCoins());

        likes.setText("100");
        waitFor(() -> button.getProgress() == 0);
        button.performClick();
        waitForToast(R.string.NOT_ENOUGH_COINS);
        assertEquals(30, app.getCoins());

        login("bob", "bob123");
        assertTrue(new J2sighteFactory().getPhotos("1002").stream()
                .map(J2ImageResult::getMediaId).anyMatch(media.getId()::equals));
    }
}
