/*
 * Runs the main like screen: a background UserDataLoader fetches the coin balance, Instagram
 * profile and app config for the stored author, then starts the like flow with
 * likeManager.fetchHead(). LikeManager reports back through the ILikeListener callbacks, which
 * drive the like button's progress state, the shown photo, the coin label and the error dialogs.
 * Every dialog uses this activity as its click listener, so one onClick(DialogInterface, int)
 * tells them apart by comparing against the stored dialog fields. Each shown photo's media id goes
 * into HistoryLikeManager, which is loaded in onCreate and saved on every pause.
 */
package vn.evvimex.instalike;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dd.CircularProgressButton;
import com.special.residemenu.MenuBuilder;
import com.special.residemenu.ResideMenu;
import com.special.residemenu.ResideMenuItem;

import java.util.List;

import vn.evvimex.instalike.core.AppUtils;
import vn.evvimex.instalike.manager.HistoryLikeManager;
import vn.evvimex.instalike.manager.LikeManager;
import vn.evvimex.instalike.widget.view.ProfileAvatarView;
import vn.evvimex.muott.common.core.Alert;
import vn.evvimex.muott.common.core.DialogUtils;
import vn.evvimex.muott.common.core.ImageLoader;
import vn.evvimex.muott.common.factory.InstagramFactory;
import vn.evvimex.muott.common.factory.J2sighteFactory;
import vn.evvimex.muott.common.factory.model.IGLoginResult;
import vn.evvimex.muott.common.factory.model.IGUserResult;
import vn.evvimex.muott.common.factory.model.J2CoinsResult;
import vn.evvimex.muott.common.factory.model.J2ImageResult;
import vn.evvimex.muott.common.loader.AsyncLoader;
import vn.evvimex.muott.common.loader.LoaderError;
import vn.evvimex.muott.common.loader.VoidListener;
import vn.evvimex.muott.common.view.SquareImageView;

public class HomeActivity extends AppCompatActivity
        implements MenuBuilder.OnMenuItemClickListener, DialogInterface.OnClickListener, View.OnClickListener, LikeManager.ILikeListener {
    /**
     * Shared application state (author, coins, config, banned flag) that this screen reads and
     * updates; it is assigned in onCreate before any loader or manager that reads it is built.
     */
    private Application context;
    /**
     * Each dialog is kept so the dialog click handler can tell which one fired; building a new
     * dialog replaces the field, so only the newest instance of each kind matches.
     */
    private AlertDialog logoutDialog, coinsDialog, limitDialog;
    // UI & view
    private ProfileAvatarView profileView;
    private TextView lblCoins, lblSkipPhoto;
    /**
     * Its progress doubles as request state: idle means a like may start, setProgress(1) shows the
     * indeterminate spinner, and AppUtils.btnSuccess/btnError end it from the LikeManager
     * callbacks.
     */
    private CircularProgressButton btnLike;
    private SquareImageView imageLike;
    private ResideMenu resideMenu;
    private LikeManager likeManager;
    // History like manager
    private HistoryLikeManager historyLikeManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.mipmap.ic_action_menu);

        lblCoins = (TextView) findViewById(R.id.lblCurrentCoins);
        imageLike = (SquareImageView) findViewById(R.id.like_image);

        btnLike = (CircularProgressButton) findViewById(R.id.btnLike);
        // The like button starts disabled and is enabled only when onPhotoLoaded delivers the
        // first photo.
        btnLike.setIndeterminateProgressMode(true);
        btnLike.setEnabled(false);
        btnLike.setOnClickListener(this);

        findViewById(R.id.getLikesBtn).setOnClickListener(this);
        findViewById(R.id.centerBtn).setOnClickListener(this);
        lblSkipPhoto = (TextView) findViewById(R.id.lblSkipPhoto);
        // The skip label is disabled and greyed to match the like button, and both are re-enabled
        // together.
        lblSkipPhoto.setEnabled(false);
        lblSkipPhoto.setTextColor(ContextCompat.getColor(this, R.color.grayDisabled));
        lblSkipPhoto.setOnClickListener(this);

        // Init navigation drawer
        initResideMenu();

        // UserDataLoader's field initialisers pass context to InstagramFactory when the loader is
        // constructed, so this assignment must come before the loader is created below.
        context = Application.with(this);
        likeManager = new LikeManager(this, this);
        historyLikeManager = new HistoryLikeManager(context);
        // History is loaded before being handed to likeManager; onPhotoLoaded adds to it and
        // onPause writes it back.
        historyLikeManager.loadLikeHistory();
        likeManager.setHistoryLikeManager(historyLikeManager);

        (new UserDataLoader()).loader.run();
    }

    protected void initResideMenu() {
        resideMenu = new ResideMenu(this);
        resideMenu.setSwipeDirectionDisable(1);
        resideMenu.setSwipeDirectionDisable(0);
        resideMenu.setBackgroundResource(R.color.blackLight);

        MenuBuilder menuBuilder = new MenuBuilder(resideMenu, 0);
        View menuHeader = menuBuilder.addHeaderLayout(R.layout.nav_header_layout);
        // The header's avatar view is kept so UserDataLoader.onSuccess can fill in the avatar and
        // full name later.
        profileView = (ProfileAvatarView) menuHeader.findViewById(R.id.profileAvatarView);
        menuBuilder.ensureMenuWidth(profileView);

        menuBuilder.setOnMenuItemClickListener(this);
        menuBuilder.setDividerColor(R.color.grayDisabled);
        // Each item's title resource is the key that onMenuItemClick switches on.
        menuBuilder
                .addMenuItem(R.mipmap.ic_menu_gift, R.string.menu_get_more_coins)
                .addMenuItem(R.mipmap.ic_menu_heart, R.string.menu_get_likes)
                .addMenuItem(R.mipmap.ic_menu_logout, R.string.menu_logout, true)
                .addMenuItem(R.mipmap.ic_menu_email, R.string.menu_email_us)
                .addMenuItem(R.mipmap.ic_menu_about, R.string.menu_about);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button opens the drawer, and the call still falls through to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                resideMenu.openMenu(0);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMenuItemClick(ResideMenuItem item) {
        resideMenu.closeMenu();
        switch (item.getTitleResId()) {
            case R.string.menu_get_more_coins:
                Intent earnCoinsIntent = new Intent(this, EarnCoinsActivity.class);
                AppUtils.startActivity(this, earnCoinsIntent);
                break;
            case R.string.menu_get_likes:
                Intent mediaIntent = new Intent(this, MediaActivity.class);
                AppUtils.startActivity(this, mediaIntent);
                break;
            case R.string.menu_logout:
                logoutDialog = DialogUtils.confirmDialog(this, R.string.menu_logout, R.string.logout_confirm_message, this);
                // The logout confirmation is shown 260 ms later on the menu view's message queue
                // rather than at once, after closeMenu has been called.
                resideMenu.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        logoutDialog.show();
                    }
                }, 260);
                break;
            case R.string.menu_email_us:
                // The message/rfc822 type limits the chooser to apps that handle email.
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "subject of email");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "body of email");
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button acts. Because onDbSessionExpired also stores its alert in
        // logoutDialog, confirming that alert clears the author and returns to login exactly as a
        // manual logout does.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (dialog.equals(logoutDialog)) {
                context.setAuthor(null);
                AppUtils.backToLoginActivity(this);
                finish();
            }
            // The coins-failure and like-limit dialogs both send a confirming user to
            // EarnCoinsActivity.
            if (dialog.equals(coinsDialog) || dialog.equals(limitDialog)) {
                Intent earnCoinsIntent = new Intent(this, EarnCoinsActivity.class);
                startActivity(earnCoinsIntent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLike:
                // Taps while a like is in progress are ignored, since progress is no longer idle;
                // this keeps repeated taps from starting a second like. A false result from
                // likeCurrentPhoto means there is no photo to like.
                if (btnLike.getProgress() == CircularProgressButton.IDLE_STATE_PROGRESS) {
                    if (likeManager.likeCurrentPhoto()) {
                        btnLike.setProgress(1);
                    } else {
                        Alert.warning(this, R.string.CURRENT_HAVE_NO_IMAGE_LIKE);
                    }

                }
                break;
            case R.id.lblSkipPhoto:
                // Skipping asks LikeManager for the next photo; its result arrives in
                // onPhotoLoaded or onOutOfPhoto.
                likeManager.nextPhoto();
                break;
            case R.id.getLikesBtn:
                Intent mediaIntent = new Intent(this, MediaActivity.class);
                startActivity(mediaIntent);
                break;
            case R.id.centerBtn:
                Intent earnCoinsIntent = new Intent(this, EarnCoinsActivity.class);
                startActivity(earnCoinsIntent);
                break;
        }
    }

    /**
     * The button shows an error and the alert is stored in logoutDialog, so its positive button
     * runs the logout branch.
     */
    @Override
    public void onDbSessionExpired(J2ImageResult img, int code) {
        AppUtils.btnError(btnLike);
        logoutDialog = DialogUtils.alertDialog(this, R.string.DB_SESSION_EXPIRED_TITLE,
                R.string.DB_SESSION_EXPIRED_MESSAGE, this);
        logoutDialog.show();
    }

    @Override
    public void onInstagramLikeFailed(J2ImageResult img) {
        AppUtils.btnError(btnLike);
        // Stored in coinsDialog so that confirming opens the earn-coins screen.
        coinsDialog = DialogUtils
                .confirmDialog(this,
                        R.string.INSTAGRAM_LIKE_FAILED_TITLE,
                        R.string.INSTAGRAM_LIKE_FAILED_MESSAGE,
                        this);
        coinsDialog.show();
    }

    @Override
    public void onLikeSuccess(J2ImageResult img, int coins) {
        AppUtils.btnSuccess(btnLike);
        // The new balance reported by the like callback replaces the label text.
        lblCoins.setText(String.valueOf(coins));
    }

    @Override
    public void onExecLikeError(J2ImageResult img, LoaderError e) {
        AppUtils.btnError(btnLike);
        // Only non-network errors move on to the next photo; on a network error the current photo
        // stays so the like can be retried.
        if (!e.isNetworkError()) {
            likeManager.nextPhoto();
        }
    }

    @Override
    public void onPhotoLoaded(J2ImageResult img) {
        // Every loaded photo's media id is recorded in history. The controls are re-enabled only
        // when the button is disabled, which is after start-up or after onLimitLike.
        historyLikeManager.add(img.getMediaId());
        ImageLoader.with(imageLike).load(img.getThumbUrl(), R.mipmap.ic_waiting);
        if (!btnLike.isEnabled()) {
            btnLike.setEnabled(true);
            lblSkipPhoto.setEnabled(true);
            lblSkipPhoto.setTextColor(ContextCompat.getColor(this, R.color.bluePrimaryNormal));
        }
    }

    @Override
    public void onOutOfPhoto() {
        // With no photos left the launcher icon replaces the last thumbnail, but the controls keep
        // their current state.
        imageLike.setImageResource(R.mipmap.ic_launcher);
    }

    @Override
    public void onLimitLike() {
        // Hitting the limit disables both controls; only a later onPhotoLoaded turns them back on.
        btnLike.setEnabled(false);
        lblSkipPhoto.setEnabled(false);
        lblSkipPhoto.setTextColor(ContextCompat.getColor(this, R.color.grayDisabled));
        limitDialog = DialogUtils
                .confirmDialog(this,
                        R.string.LIKE_LIMIT_TITLE,
                        R.string.LIKE_LIMIT_MESSAGE,
                        this);
        limitDialog.show();
    }

    @Override
    protected void onPause() {
        // History is written on every pause, before the superclass call, so it survives the
        // activity going away.
        historyLikeManager.saveLikeHistory();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        likeManager.destroy();
        super.onDestroy();
    }

    /**
     * voidRun fetches everything and keeps the results in fields; onSuccess then applies them to
     * the views and the shared context. The field initialisers read the outer context and
     * activity, so an instance may be created only after onCreate has set context.
     */
    class UserDataLoader extends VoidListener {
        J2sighteFactory j2sighteFactory = new J2sighteFactory();
        InstagramFactory instagramFactory = new InstagramFactory(context);
        AsyncLoader loader = AsyncLoader.with(HomeActivity.this, R.string.class).setListener(this);
        // Model
        List<J2CoinsResult> coins;
        IGUserResult userInfo;

        @Override
        public void voidRun() throws Throwable {
            // Relies on LoginActivity having stored the author before this screen starts.
            IGLoginResult author = context.getAuthor();
            coins = j2sighteFactory.getCoins(author.getUserId());
            userInfo = instagramFactory.getUserInfo(author.getUserId());
            // The config is stored here so onSuccess can check isAllowRun before the like flow
            // starts.
            context.setConfig(j2sighteFactory.getConfig());
        }

        @Override
        public void onSuccess() {
            // Only the first entry is used; a null or empty list leaves the label and the stored
            // coins and banned flag unchanged.
            if (coins != null && !coins.isEmpty()) {
                J2CoinsResult coinsResult = coins.get(0);
                HomeActivity.this.lblCoins.setText(String.valueOf(coinsResult.getCoins()));
                HomeActivity.this.context.setCoins(coinsResult.getCoins());
                HomeActivity.this.context.setBanned(coinsResult.isBaned());
            }

            // Missing profile data leaves the header as it was.
            if (userInfo != null) {
                profileView.setAvatarUrl(userInfo.getAvatarUrl());
                profileView.setFullName(userInfo.getFullName());
            }

            // Call final, after fetch config
            if (HomeActivity.this.context.getConfig() != null && !HomeActivity.this.context.getConfig().isAllowRun()) {
                throw new RuntimeException("The app does not allowed to run!");
            }

            likeManager.fetchHead();
        }
    }


}
