/*
 * Lets the user spend coins to order likes on one of their media. onCreate reads the media from
 * the intent, shows its thumbnail and the Application's balance, and builds one OrderLoader. A tap
 * on the order button reads the like count and forces that loader, which spins the button while
 * the order runs off the main thread. On success the loader stores and shows the new balance; on
 * error it flips the button to its error state. The button's progress doubles as the busy flag, so
 * taps during an order, or while a result is shown, are ignored.
 */
package vn.evvimex.instalike;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dd.CircularProgressButton;

import vn.evvimex.instalike.core.AppUtils;
import vn.evvimex.muott.common.core.Alert;
import vn.evvimex.muott.common.core.ImageLoader;
import vn.evvimex.muott.common.factory.J2sighteFactory;
import vn.evvimex.muott.common.factory.model.IGMediaResult;
import vn.evvimex.muott.common.factory.model.J2CoinsResult;
import vn.evvimex.muott.common.loader.AsyncLoader;
import vn.evvimex.muott.common.loader.LoaderError;
import vn.evvimex.muott.common.loader.ResultListener;

/**
 * Spends coins on likes for one of the author's media, passed in EarnCoinsActivity.MODEL_EXTRA.
 */
public class OrderLikeActivity extends AppCompatActivity implements View.OnClickListener {
    private Application context;
    private IGMediaResult model;
    private OrderLoader orderLoader;
    private TextView lblCoins;
    private EditText edtLikes;
    private CircularProgressButton btnOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_like);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);

        context = Application.with(this);
        // The activity must be started with this extra; without it model is null and the thumbnail
        // call on the next line fails.
        model = (IGMediaResult) getIntent().getSerializableExtra(EarnCoinsActivity.MODEL_EXTRA);
        ImageLoader.with((ImageView) findViewById(R.id.imgMedia)).load(model.getThumbUrl(), R.mipmap.ic_waiting);

        lblCoins = (TextView) findViewById(R.id.lblCurrentCoins);
        lblCoins.setText(String.valueOf(context.getCoins()));
        edtLikes = (EditText) findViewById(R.id.edtLikes);

        btnOrder = (CircularProgressButton) findViewById(R.id.btnOrder);
        // In this mode the progress set in OrderLoader.onStart shows as a spinner instead of a
        // fixed arc.
        btnOrder.setIndeterminateProgressMode(true);
        btnOrder.setOnClickListener(this);

        orderLoader = new OrderLoader();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // As on the other screens, a non-zero progress means an order is running.
        if (btnOrder.getProgress() == CircularProgressButton.IDLE_STATE_PROGRESS) {
            String text = edtLikes.getText().toString().trim();
            // Empty input counts as zero; e.g. "  25 " trims to "25" and orders 25 likes.
            int likes = text.equals("") ? 0 : Integer.parseInt(text);
            // Zero is refused with a toast and nothing is sent.
            if (likes == 0) {
                Alert.warning(this, R.string.LIKES_REQUIRED);
            } else {
                // run reads likes on the loader's thread, so it must be set before force.
                orderLoader.likes = likes;
                orderLoader.loader.force();
            }
        }
    }

    class OrderLoader extends ResultListener<J2CoinsResult> {
        J2sighteFactory j2sighteFactory = new J2sighteFactory();
        /**
         * Built with the strings class, so a refused order's code is shown as the string of that
         * name before onError runs.
         */
        AsyncLoader loader = AsyncLoader.with(OrderLikeActivity.this, R.string.class).setListener(this);
        int likes;

        @Override
        public void onStart() {
            // Any non-idle progress marks the order as running, which blocks onClick until
            // AppUtils resets the button.
            btnOrder.setProgress(1);
        }

        @Override
        public J2CoinsResult run() throws Throwable {
            return j2sighteFactory.orderLikes(context.getAuthor().getUserId(), context.getDbSessionId(),
                    model.getId(), likes);
        }

        @Override
        public void onSuccess(J2CoinsResult result) {
            // The Application keeps the balance for the other screens; the label shows the same
            // number.
            context.setCoins(result.getCoins());
            lblCoins.setText(String.valueOf(result.getCoins()));
            AppUtils.btnSuccess(btnOrder);
        }

        @Override
        public void onError(LoaderError e) {
            // AsyncLoader has already shown the message; this only shows the error state for a
            // moment.
            AppUtils.btnError(btnOrder);
        }
    }
}
