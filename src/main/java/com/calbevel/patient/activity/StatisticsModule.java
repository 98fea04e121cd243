package com.calbevel.patient.activity;

import com.easemob.EMCallBack;

/**
 * Chat logout callback of the password screen (mode 2). The app account is already logged out, so
 * the login screen opens whether the chat logout succeeds or fails.
 */
class StatisticsModule implements EMCallBack {
    final ChangePwdDismissListener listener;

    StatisticsModule(ChangePwdDismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(int code, String error) {
        listener.activity.runOnUiThread(new LogoutToLoginRunnable(this));
    }

    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void onSuccess() {
        listener.activity.runOnUiThread(new LogoutToLoginRunnable(this));
    }
}
