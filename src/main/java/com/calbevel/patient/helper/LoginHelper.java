/*
 * Singleton that drives a chained login: a server login, then a user info request, then a
 * chat-server login, each step started from the previous step's listener. login records the
 * activity handler and sets loggingIn; LoginResponseListener stores uid and posts
 * LoginSuccessTask, which calls fetchUserInfo; UserInfoResponseListener posts UserInfoSuccessTask,
 * which calls loginHx; HxLoginCallback reports the result. The listeners read uid, loggingIn and
 * activityHandler directly, so these are package-private shared state and hold whatever the latest
 * login call set.
 */
package com.calbevel.patient.helper;

import com.easemob.chat.EMChatManager;
import com.calbevel.common.Logger;
import com.calbevel.patient.activity.WeakHandler;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.data.DoLoginData;
import com.calbevel.patient.net.data.GetUserInfoData;
import com.calbevel.patient.util.Util;

public class LoginHelper {

    /**
     * The most recent server request, login or user info, which cancelLogin can cancel; the chat
     * login step is not held here.
     */
    private BaseRequest request;
    private static LoginHelper instance = null;
    private String account;
    private String password;
    /**
     * Set from the login response; used as the user info target and as the chat user name.
     */
    long uid;
    /**
     * True from login until the chat login succeeds; HxLoginCallback logs the chat session back
     * out if it finds this false.
     */
    boolean loggingIn = false;

    private LoginHelper() {
    }

    public static synchronized LoginHelper getInstance() {
        if (instance == null) {
            instance = new LoginHelper();
        }

        return instance;
    }

    /**
     * Target for the result messages 102, 104 and 106 and for posting the next steps; replaced on
     * each login call.
     */
    WeakHandler activityHandler;

    public void loginOpenPlatform(WeakHandler activityHandler, int loginType, String openId, String accessToken) {
        login(activityHandler, null, null, loginType, openId, accessToken);
    }

    public void loginAccount(WeakHandler activityHandler, String account, String password) {
        // Login type 0, with account and password and no open-platform id or token.
        login(activityHandler, account, password, 0, null, null);
    }

    public void login(WeakHandler activityHandler, String account, String password, int loginType, String openId, String accessToken) {
        Logger.log("LoginHelper", "loginAccount");
        this.activityHandler = activityHandler;
        this.account = account;
        this.password = password;
        this.loggingIn = true;
        DoLoginData data = new DoLoginData();
        data.account = this.account;
        data.passwd = this.password;
        data.login_type = loginType;
        data.openid = openId;
        data.access_token = accessToken;
        request = ApiClient.getInstance().login(data, new LoginResponseListener(this));
    }

    public void setLoggingIn(boolean loggingIn) {
        this.loggingIn = loggingIn;
    }

    public boolean isLoggingIn() {
        return loggingIn;
    }

    final void loginHx() {
        // Skipped when loggingIn was cleared, so a cancelled attempt never reaches the chat
        // server.
        if (this.loggingIn) {
            Logger.log("LoginHelper", "loginHx");
            // The chat password is Util.getMD5 of the uid's decimal string, so uid 42 gives
            // getMD5("42").
            final String md5 = Util.getMD5(String.valueOf(this.uid));
            EMChatManager.getInstance().login(String.valueOf(this.uid), md5, new HxLoginCallback(this, md5));
        }
    }

    final void fetchUserInfo() {
        Logger.log("LoginHelper", "getUserInfo");
        GetUserInfoData data = new GetUserInfoData();
        data.to_uid = String.valueOf(uid);
        request = ApiClient.getInstance().getUserInfo(data, new UserInfoResponseListener(this));
    }

    /**
     * Only cancels the pending server request; loggingIn stays as it is, so setLoggingIn(false) is
     * also needed for HxLoginCallback to log out a chat login already in flight.
     */
    public void cancelLogin() {
        if (request != null) {
            request.cancelRequest();
        }
    }
}
