package vn.evvimex.instalike;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import vn.evvimex.instalike.core.AarkiAds;
import vn.evvimex.instalike.core.SuperSonicadsAds;
import vn.evvimex.muott.common.factory.model.IGLoginResult;
import vn.evvimex.muott.common.factory.model.IGMediaResult;

/**
 * Offers coin purchase, ad-based free coins, and a step on to ordering likes for a media item.
 */
public class EarnCoinsActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String TURN_ON_LAYOUT = "TURN_ON_LAYOUT";
    public static final String MODEL_EXTRA = "MODEL_EXTRA";
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 1;

    private TextView lblCoins;
    private IGMediaResult model;
    private IGLoginResult author;
    private SuperSonicadsAds superSonicadsAds;
    private AarkiAds aarkiAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn_coins);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);


        // model is read only when TURN_ON_LAYOUT is true. Otherwise it stays null and btnNext
        // forwards null.
        boolean isTurnOn = getIntent().getBooleanExtra(TURN_ON_LAYOUT, false);

        if(!isTurnOn) {
            findViewById(R.id.bottom_layout).setVisibility(View.GONE);
        } else {
            model = (IGMediaResult) getIntent().getSerializableExtra(MODEL_EXTRA);
        }

        lblCoins = (TextView) findViewById(R.id.lblCurrentCoins);

        findViewById(R.id.btnBuyCoins).setOnClickListener(this);
        findViewById(R.id.btnMoreGame).setOnClickListener(this);
        findViewById(R.id.btnFreeCoin1).setOnClickListener(this);
        findViewById(R.id.btnFreeCoin2).setOnClickListener(this);
        findViewById(R.id.btnNext).setOnClickListener(this);

        Application context = Application.with(this);
        author = context.getAuthor();

        // Coins are shown once here and are not refreshed in onResume.
        lblCoins.setText(String.valueOf(context.getCoins()));

        superSonicadsAds = new SuperSonicadsAds(this);
        aarkiAds = new AarkiAds();

        // From API 23 READ_PHONE_STATE is granted at runtime, so the ads init waits for the grant.
        // If it is denied, init never runs from this screen. Earlier versions grant it at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permission = Manifest.permission.READ_PHONE_STATE;
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
            } else {
                aarkiAds.init(this);
            }
        } else {
            aarkiAds.init(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only index 0 is checked, since exactly one permission is requested under this code.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_PHONE_STATE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    aarkiAds.init(this);
                }
            }

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBuyCoins: {
                // Opens the purchase page in the browser with the current user's id as a query
                // parameter.
                String url = "http://shop.example/instaapi/checkout_my_instalike_199/buy.php?userid=" + author.getUserId();
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
                break;
            }
            case R.id.btnFreeCoin1:
                superSonicadsAds.showOfferwall();
                break;

            case R.id.btnFreeCoin2:
                superSonicadsAds.showInterstitial();
                break;

            case R.id.btnMoreGame: {
                aarkiAds.show(this);
                break;
            }

            // finish() drops this screen, so back from the ordering screen skips it.
            case R.id.btnNext: {
                Intent intent = new Intent(this, OrderLikeActivity.class);
                intent.putExtra(MODEL_EXTRA, model);
                startActivity(intent);
                finish();
                break;
            }
        }
    }

    /**
     * The ad helper follows this activity's resume and pause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        superSonicadsAds.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        superSonicadsAds.onPause();
    }
}
