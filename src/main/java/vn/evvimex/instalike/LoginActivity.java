/*
 * Runs the sign-in screen: the first tap on the login button shows a confirmation dialog whose
 * listener is the LoginLoader, and accepting it marks the screen as confirmed so later taps skip
 * the dialog. LoginLoader.doLogin checks the trimmed username and password, builds the login
 * parameters with the device ids and forces the AsyncLoader. Its run step signs in to Instagram,
 * registers the result with J2sighteFactory and stores the returned session id. On success the
 * author is stored in the shared Application and HomeActivity replaces this screen.
 */
package vn.evvimex.instalike;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.dd.CircularProgressButton;

import vn.evvimex.instalike.core.AppUtils;
import vn.evvimex.muott.common.core.Alert;
import vn.evvimex.muott.common.core.DialogUtils;
import vn.evvimex.muott.common.factory.InstagramFactory;
import vn.evvimex.muott.common.factory.J2sighteFactory;
import vn.evvimex.muott.common.factory.model.IGLoginParam;
import vn.evvimex.muott.common.factory.model.IGLoginResult;
import vn.evvimex.muott.common.loader.AsyncLoader;
import vn.evvimex.muott.common.loader.LoaderError;
import vn.evvimex.muott.common.loader.ResultListener;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    // Services
    private Application context;
    private LoginLoader loginLoader;
    // UI objects
    private CircularProgressButton btnLogin;
    private EditText edtUsername, edtPassword;

    /**
     * Set once the confirmation is accepted and never cleared, so the dialog is shown at most once
     * per activity instance.
     */
    private boolean confirmed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        edtUsername = (EditText) findViewById(R.id.edtUsername);
        edtPassword = (EditText) findViewById(R.id.edtPassword);
        edtPassword.setTransformationMethod(new PasswordTransformationMethod());

        btnLogin = (CircularProgressButton) findViewById(R.id.btnLogin);
        btnLogin.setIndeterminateProgressMode(true);
        btnLogin.setOnClickListener(this);

        context = Application.with(this);
        loginLoader = new LoginLoader();

        // A null config lets the screen run; a config that disallows running throws during
        // onCreate.
        if (context.getConfig() != null && !context.getConfig().isAllowRun()) {
            throw new RuntimeException("The app does not allowed to run!");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                // A tap acts only when the button's progress is idle, so taps during a login in
                // progress do nothing.
                if (btnLogin.getProgress() == CircularProgressButton.IDLE_STATE_PROGRESS) {
                    if (confirmed) {
                        loginLoader.doLogin();
                    } else {
                        // The loader itself is the dialog's click listener, so accepting leads
                        // straight into doLogin.
                        DialogUtils.confirmDialog(this, R.string.SIGN_UP_IG_CONFIRM_TITLE,
                                R.string.SIGN_UP_IG_CONFIRM_MESSAGE, loginLoader).show();
                    }
                } else {
                    return;
                }
                break;
        }
    }

    class LoginLoader extends ResultListener<IGLoginResult> implements DialogInterface.OnClickListener {
        InstagramFactory instagramFactory = new InstagramFactory(LoginActivity.this);
        J2sighteFactory j2sighteFactory = new J2sighteFactory();
        AsyncLoader loader = AsyncLoader.with(LoginActivity.this, R.string.class)
                .setMinTimeout(1200L)
                .setListener(this);

        /**
         * Filled by doLogin just before loader.force(); run() reads it, so it always holds the
         * latest input.
         */
        IGLoginParam param;

        @Override
        public void onStart() {
            btnLogin.setProgress(1);
        }

        @Override
        public IGLoginResult run() throws Throwable {
            // If signIn throws, signUp is never reached and no session id is stored. Only the
            // Instagram user id and username are passed to signUp.
            IGLoginResult author = instagramFactory.signIn(param);
            String dbSessionId = j2sighteFactory.signUp(author.getUserId(), author.getUsername());
            context.setDbSessionId(dbSessionId);

            return author;
        }

        @Override
        public void onSuccess(IGLoginResult author) {
            // The author is stored before HomeActivity starts, because HomeActivity's loader reads
            // it; finish removes login from the back stack.
            context.setAuthor(author);
            Intent intent = new Intent(context, HomeActivity.class);
            startActivity(intent);
            finish();
        }

        @Override
        public void onError(LoaderError e) {
            AppUtils.btnError(btnLogin);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Any button other than positive leaves confirmed false and shows a cancel warning.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                confirmed = true;
                doLogin();
            } else {
                Alert.warning(LoginActivity.this, R.string.LOGIN_CANCELED);
            }
        }

        public void doLogin() {
            String username = edtUsername.getText().toString().trim();

            // The input is trimmed first, so a username of only spaces such as "   " becomes empty
            // and is rejected; the password is trimmed in the same way before it is sent.
            if (username.equals("")) {
                Alert.warning(LoginActivity.this, R.string.USERNAME_REQUIRED);
            } else {
                String password = edtPassword.getText().toString().trim();

                if (password.equals("")) {
                    Alert.warning(LoginActivity.this, R.string.PASSWORD_REQUIRED);
                } else {
                    param = new IGLoginParam();
                    param.setUsername(username);
                    param.setPassword(password);
                    // Device id and GUID come from the shared Application so that every sign-in
                    // from this install uses them.
                    param.setDeviceId(context.getAndroidId());
                    param.setGuid(context.getGUID());

                    loader.force();
                }
            }
        }
    }
}
