/*
 * Result callback for saving registration info. On failure it hides loading and shows the error
 * text in a popup. On success it saves the account value as the nick name, refreshes account info,
 * hides loading and opens HomeActivity.
 */
package com.calbevel.patient.activity;

import android.content.Intent;

import com.calbevel.net.ResultCallback;
import com.calbevel.patient.chat.AccountManager;

class RegisterInfoSaveCallback implements ResultCallback {

    final RegisterInfoActivity activity;
    final String account;

    RegisterInfoSaveCallback(RegisterInfoActivity activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onFailure(int errno, String errorMsg) {
        activity.hideLoading();
        activity.showErrorPopup(errorMsg);
    }

    @Override
    public void onSuccess(Object data) {
        //save nick name
        AccountManager.getInstance().saveNickName(account);

        AccountManager.getInstance().refreshAccountInfo();

        activity.hideLoading();
        Intent intent = new Intent(activity, HomeActivity.class);
        activity.startActivity(intent);
        // Finishing removes this screen, so going back from HomeActivity does not return here.
        activity.finish();
    }
}
