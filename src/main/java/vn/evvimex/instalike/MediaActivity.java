/*
 * Shows the signed-in user's media in a grid with paging. The loader runs MediaListener at once
 * with lastMediaId null; each load-more request sets lastMediaId to the id of the last item in the
 * list and forces the loader again. A page shorter than MAX_ITEMS marks the list as complete, and
 * onFinally always stops the load-more indicator. Tapping an item opens EarnCoinsActivity with
 * that media.
 */
package vn.evvimex.instalike;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import vn.evvimex.instalike.widget.item.MediaItem;
import vn.evvimex.muott.common.adapter.LazyRecyclerAdapter;
import vn.evvimex.muott.common.adapter.RecyclerAdapter;
import vn.evvimex.muott.common.factory.InstagramFactory;
import vn.evvimex.muott.common.factory.model.IGLoginResult;
import vn.evvimex.muott.common.factory.model.IGMediaResult;
import vn.evvimex.muott.common.loader.AsyncLoader;
import vn.evvimex.muott.common.loader.ResultListener;
import vn.evvimex.muott.common.view.lazyable.OnLoadMoreListener;
import vn.evvimex.muott.common.view.recycler.LazyRecyclerView;
import vn.evvimex.muott.common.view.recycler.decoration.GridLayoutDecoration;

public class MediaActivity extends AppCompatActivity implements OnLoadMoreListener, RecyclerAdapter.OnItemClickListener {

    /**
     * Page-size threshold: a page with fewer items than this is taken as the last one.
     */
    public static final int MAX_ITEMS = 12;
    // Services
    private InstagramFactory igFactory;
    // Loader
    private AsyncLoader asyncLoader;
    // Content
    private LazyRecyclerAdapter<IGMediaResult> adapter;
    // Variables
    private String lastMediaId;
    private IGLoginResult author;
    private Application context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);

        context = Application.with(this);
        author = context.getAuthor();

        TextView lblCurrentCoins = (TextView) findViewById(R.id.lblCurrentCoins);
        // The coin count is read once at creation and is not refreshed while the screen is open.
        lblCurrentCoins.setText(String.valueOf(context.getCoins()));

        adapter = new MediaItem(this).createLazyRecyclerAdapter();
        adapter.setItemClickListener(this);

        // The same column count drives both the grid layout and the spacing decoration, so they
        // stay in step.
        int columnNumber = getResources().getInteger(R.integer.grid_column);
        LazyRecyclerView recyclerView = (LazyRecyclerView) findViewById(R.id.expandableListView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, columnNumber));
        recyclerView.addItemDecoration(new GridLayoutDecoration(columnNumber, getResources().getDimensionPixelSize(R.dimen.activity_margin)));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(this);

        igFactory = new InstagramFactory(this);
        // run() starts the first fetch at once, and MediaListener.run passes null for lastMediaId
        // on that first request.
        asyncLoader = AsyncLoader.with(this)
                .setListener(new MediaListener())
                .run();
        lastMediaId = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up button acts as back and consumes the event.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStartLoadMore() {
        // An empty list never triggers load-more. With 12 items, the id at index 11 becomes the
        // cursor for the next page.
        if (!adapter.isEmpty()) {
            lastMediaId = adapter.getItem(adapter.getItems().size() - 1).getId();
            asyncLoader.force();
        }
    }

    @Override
    public void onItemSelected(RecyclerAdapter adapter, View view, int position) {
        IGMediaResult media = (IGMediaResult) adapter.getItem(position);
        Intent intent = new Intent(this, EarnCoinsActivity.class);
        // The chosen media travels as an extra, with TURN_ON_LAYOUT set to true for the earn-coins
        // screen.
        intent.putExtra(EarnCoinsActivity.MODEL_EXTRA, media);
        intent.putExtra(EarnCoinsActivity.TURN_ON_LAYOUT, true);
        startActivity(intent);
    }

    class MediaListener extends ResultListener<List<IGMediaResult>> {

        @Override
        public List<IGMediaResult> run() throws Throwable {
            // lastMediaId is read at run time, so it reflects the last value set by
            // onStartLoadMore.
            return igFactory.getMedia(author, lastMediaId);
        }

        @Override
        public void onSuccess(List<IGMediaResult> data) {
            // A null result leaves the list untouched. For example, a page of 7 items (fewer than
            // 12) is added and then ends paging, while a full page of 12 keeps load-more active.
            if (data != null) {
                adapter.addAllNtf(data);
                if (data.size() < MAX_ITEMS) {
                    adapter.reachToEnd();
                }
            }
        }

        @Override
        public void onFinally(boolean success) {
            // Runs on both success and failure, so the load-more indicator never stays active.
            adapter.stopLoadMore();
        }
    }
}
