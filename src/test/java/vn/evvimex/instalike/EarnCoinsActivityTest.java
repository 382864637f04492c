package vn.evvimex.instalike;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import vn.evvimex.muott.common.factory.InstagramFactory;
import vn.evvimex.muott.common.factory.model.IGMediaResult;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class EarnCoinsActivityTest extends AppTestBase {

    @Test
    public void offersCoinsAndStepsOnToOrdering() throws Exception {
        login("alice", "alice123");
        EarnCoinsActivity plain = Robolectric.setupActivity(EarnCoinsActivity.class);
        assertEquals(View.GONE, plain.findViewById(R.id.bottom_layout).getVisibility());
        plain.findViewById(R.id.btnBuyCoins).performClick();
        Intent browser = shadowOf(plain).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("1001", browser.getData().getQueryParameter("userid"));
        for (int id : new int[]{R.id.btnFreeCoin1, R.id.btnFreeCoin2, R.id.btnMoreGame}) {
            ShadowToast.reset();
            plain.findViewById(id).performClick();
            assertEquals(app.getString(R.string.AD_NOT_AVAILABLE), ShadowToast.getTextOfLatestToast());
        }

        IGMediaResult media = new InstagramFactory(app).getMedia(app.getAuthor(), null).get(0);
        Intent intent = new Intent(app, EarnCoinsActivity.class)
                .putExtra(EarnCoinsActivity.MODEL_EXTRA, media).putExtra(EarnCoinsActivity.TURN_ON_LAYOUT, true);
        EarnCoinsActivity turnedOn = Robolectric.buildActivity(EarnCoinsActivity.class, intent).setup().get();
        turnedOn.findViewById(R.id.btnNext).performClick();
        Intent next = shadowOf(turnedOn).getNextStartedActivity();
        assertEquals(OrderLikeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(media.getId(), ((IGMediaResult) next.getSerializableExtra(EarnCoinsActivity.MODEL_EXTRA)).getId());
    }
}
