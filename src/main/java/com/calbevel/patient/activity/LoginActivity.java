/*
 * Signs a user in with a name and password, or through QQ via the Tencent SDK, and goes to
 * HomeActivity on success. doLogin passes the name, an MD5 of the password and the activity's
 * handler to LoginHelper, and handleMessage turns the result codes into popups on one shared
 * StatusPicker. A static failure counter, reset in onCreate, sends the user through BPActivity
 * once it reaches three, and that result returns through onActivityResult. onActivityResult also
 * forwards every result to the Tencent SDK and uiListener.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.calbevel.net.request.CheckBindStateRequest;
import com.calbevel.net.request.Get3rdLoginAuthRequest;
import com.calbevel.patient.R;
import com.calbevel.patient.chat.NetworkMonitor;
import com.calbevel.patient.helper.LoginHelper;
import com.calbevel.patient.util.Util;
import com.calbevel.common.Logger;
import com.calbevel.widget.CommonBackTitle;
import com.calbevel.widget.CommonBtn;
import com.calbevel.widget.dialog.StatusType;
import com.calbevel.widget.dialog.StatusPicker;

public class LoginActivity extends PatientBaseActivity {
    /**
     * Static, so it outlives one instance, but onCreate resets it to 0 and so does a successful
     * BPActivity round in onActivityResult.
     */
    private static int loginFailCount = 0;
    EditText pwdInput;
    EditText userNameInput;
    private View qqLoginView;
    CommonBtn loginButton;
    private StatusPicker statusPicker;
    private String username;
    private String passwordMd5;
    Tencent tencentApi;
    /**
     * Added in onResume and removed in onPause, so it is registered once while the screen is in
     * front.
     */
    private TextWatcher textWatcher = new LoginInputWatcher(this);
    IUiListener uiListener = new QqLoginListener(this);

    /**
     * The query object is left empty; the login type, openId, token and expiry reach only the
     * callback.
     */
    void startThirdLoginAuth(int loginType, String openId, String accessToken, String expiresIn) {
        this.showDefaultLoading();
        Get3rdLoginAuthRequest thirdLoginAuthRequest = new Get3rdLoginAuthRequest();
        thirdLoginAuthRequest.query = new Get3rdLoginAuthRequest.Query();
        this.request(thirdLoginAuthRequest, new LoginAuthCallback(this, loginType, openId, accessToken, expiresIn));
    }

    /**
     * Sends the login type, openid and access token; expiresIn is not sent and goes only to the
     * callback.
     */
    final void checkBindState(int loginType, String openId, String accessToken, String expiresIn) {
        this.showDefaultLoading();
        CheckBindStateRequest state = new CheckBindStateRequest();
        state.query = new CheckBindStateRequest.Query();
        state.query.login_type = loginType;
        state.query.openid = openId;
        state.query.access_token = accessToken;
        this.request(state, new LoginUserCallback(this, loginType, openId, accessToken, expiresIn));
    }

    /**
     * Updates the picker only while it is already showing, so a result that comes after it was
     * dismissed shows nothing.
     */
    private void showLoginError(String s) {
        if (this.statusPicker != null) {
            if (this.statusPicker.isShowing()) {
                this.statusPicker.showMessageWithIcon(s, R.drawable.icon_popup_error);
            }
        }
    }

    private void initTitleBar() {
        CommonBackTitle backTitle = (CommonBackTitle) this.findViewById(R.id.login_title);
        backTitle.setLeftText(R.string.regist);
        backTitle.setLeftClickListener(new LoginRegisterClickListener(this));
        backTitle.setCenterText(R.string.login);
    }

    /**
     * With no connection it only shows the network popup. Otherwise it shows loading, keeps the
     * typed name and the MD5 of the password in fields, and starts the login in LoginHelper with
     * the activity's handler.
     */
    private void doLogin() {
        if (!NetworkMonitor.getInstance().isConnected()) {
            this.showNetworkUnavailable();
        } else {
            this.showLoading();
            this.username = this.userNameInput.getText().toString();
            this.passwordMd5 = Util.getMD5(this.pwdInput.getText().toString());
            LoginHelper.getInstance().loginAccount(this.handler, this.username, this.passwordMd5);
        }
    }

    void showLoading() {
        this.statusPicker.showStatus(StatusType.LOADING);
        this.statusPicker.show(17);
    }

    /**
     * Also dismisses the picker, which initViews must already have created.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        this.statusPicker.dismiss();
    }

    private void showLoginFailed() {
        if (this.statusPicker != null) {
            if (this.statusPicker.isShowing()) {
                this.statusPicker.showStatus(StatusType.FAILED);
            }
        }
    }

    private void showNetworkUnavailable() {
        this.statusPicker.showMessageWithIcon(this.getString(R.string.network_isnot_available), R.drawable.icon_popup_error);
        this.statusPicker.show(17);
    }

    @Override
    public void handleMessage(Message message) {
        // On 103 it hides loading, opens HomeActivity and finishes, then drops into default and
        // returns. Codes 106, 102 and 104 each add one failure: 106 shows the user-info error,
        // while 102 and 104 (which falls out of the switch) show the failed status. Any other code
        // is ignored.
        switch (message.what) {
            case 103: {
                this.hideLoading();
                Intent intent = new Intent(this, HomeActivity.class);
                this.startActivity(intent);
                this.finish();
            }
            default: {
                return;
            }
            case 106: {
                ++loginFailCount;
                this.showLoginError(this.getString(R.string.login_user_info_error));
                return;
            }
            case 102: {
                ++loginFailCount;
                this.showLoginFailed();
                return;
            }
            case 104:
        }
        ++loginFailCount;
        this.showLoginFailed();
    }

    public void initViews() {
        this.userNameInput = (EditText) this.findViewById(R.id.login_user_name);
        this.pwdInput = (EditText) this.findViewById(R.id.login_pwd);
        this.pwdInput.setOnEditorActionListener(new LoginEditorActionListener(this));
        this.statusPicker = new StatusPicker(this);
        // Not cancelable, so the loading popup stays until code dismisses it.
        this.statusPicker.setCancelable(false);
        this.loginButton = (CommonBtn) this.findViewById(R.id.login_btn);
        // Starts disabled.
        this.loginButton.setEnabled(false);
        this.qqLoginView = this.findViewById(R.id.login_qq);
        this.qqLoginView.setOnClickListener(new LoginQqClickListener(this));
    }

    @Override
    protected void onActivityResult(int n, int n2, Intent intent) {
        // Each result goes to the Tencent SDK first. Request code 1 is the BPActivity started from
        // onLogin; only result -1 resets the failure count and runs the login again.
        Tencent.onActivityResultData(n, n2, intent, this.uiListener);
        if (n == 1) {
            if (n2 == -1) {
                loginFailCount = 0;
                this.doLogin();
            }
        } else if (n == 10100 && n2 == 10101) {
            Tencent.handleResultData(intent, this.uiListener);
        }
        super.onActivityResult(n, n2, intent);
    }

    @Override
    public void onBackPressed() {
        // Runs after the default back handling: a login in progress while the picker is showing is
        // marked in LoginHelper as no longer logging in.
        super.onBackPressed();
        if (this.statusPicker != null) {
            if (this.statusPicker.isShowing() && LoginHelper.getInstance().isLoggingIn()) {
                LoginHelper.getInstance().setLoggingIn(false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Set before super.onCreate, so the base class's onCreate already sees it.
        this.pageName = "LoginActivity";
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_login);
        loginFailCount = 0;
        this.initTitleBar();
        this.initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending login in LoginHelper before the picker is dismissed.
        LoginHelper.getInstance().cancelLogin();
        if (this.statusPicker != null) {
            if (this.statusPicker.isShowing()) {
                this.statusPicker.dismiss();
            }
        }
    }

    public void onForgetPwd(View view) {
        Intent intent = new Intent(this, ChangePwdActivity.class);
        intent.putExtra("intent.changepwd.mode", 1);
        this.startActivity(intent);
    }

    public void onLogin(View view) {
        Logger.log(this.pageName, "onLogin");
        // after three failed attempts BPActivity has to succeed before logging in again
        if (loginFailCount >= 3) {
            this.startActivityForResult(new Intent(this, BPActivity.class), 1);
        } else {
            this.doLogin();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume; without this removal each resume would add the watcher again.
        this.userNameInput.removeTextChangedListener(this.textWatcher);
        this.pwdInput.removeTextChangedListener(this.textWatcher);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.userNameInput.addTextChangedListener(this.textWatcher);
        this.pwdInput.addTextChangedListener(this.textWatcher);
    }
}
