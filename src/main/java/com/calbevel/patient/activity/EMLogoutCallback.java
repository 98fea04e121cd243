package com.calbevel.patient.activity;

import com.easemob.EMCallBack;

/**
 * Chat logout callback of the setting screen. The app account is already logged out, so the login
 * screen opens whether the chat logout succeeds or fails.
 */
class EMLogoutCallback implements EMCallBack {
    final LogoutCallback logoutCallback;

    EMLogoutCallback(LogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    @Override
    public void onError(int code, String error) {
        logoutCallback.activity.runOnUiThread(new LoginRedirectRunnable(this));
    }

    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void onSuccess() {
        logoutCallback.activity.runOnUiThread(new LoginRedirectRunnable(this));
    }
}
