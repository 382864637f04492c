package vn.evvimex.instalike;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import vn.evvimex.muott.common.adapter.LazyRecyclerAdapter;
import vn.evvimex.muott.common.factory.model.IGMediaResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MediaActivityTest extends AppTestBase {

    @Test
    public void gridPagesTheAuthorsMediaAndOpensEarnCoins() throws Exception {
        login("alice", "alice123");
        MediaActivity activity = Robolectric.setupActivity(MediaActivity.class);
        RecyclerView grid = activity.findViewById(R.id.expandableListView);
        // The first page fills the screen to its last cell, so the next one follows.
        waitFor(() -> grid.getAdapter().getItemCount() == 15);
        ImageView cell = (ImageView) grid.getChildAt(0);
        waitFor(() -> shadowOf(cell.getDrawable()).getCreatedFromResId() != R.mipmap.ic_waiting);
        assertFalse(((LazyRecyclerAdapter<?>) grid.getAdapter()).startLoadMore());

        grid.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EarnCoinsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1001_15", ((IGMediaResult) intent.getSerializableExtra(EarnCoinsActivity.MODEL_EXTRA)).getId());
        assertTrue(intent.getBooleanExtra(EarnCoinsActivity.TURN_ON_LAYOUT, false));
    }
}
