package com.calbevel.patient.chat;

import com.easemob.EMCallBack;
import com.calbevel.common.Logger;

/**
 * Callback of the chat-service logout that AccountManager.logout starts last. All local state is
 * already cleared by then, so the result is only logged.
 */
class LogoutCallback implements EMCallBack {
    final AccountManager manager;

    LogoutCallback(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public void onError(int code, String error) {
        Logger.log("AccountManager", "hx logout failed : " + code + " " + error);
    }

    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void onSuccess() {
        Logger.log("AccountManager", "hx logout success");
    }
}
