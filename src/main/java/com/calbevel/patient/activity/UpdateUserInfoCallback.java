/*
 * After a successful user info update, rebuilds the update data by turning the request's query
 * into JSON and reading it back as UpdateAccountInfoData. It then applies that data to the local
 * account, saves it and clears modules. Failures are ignored.
 */
package com.calbevel.patient.activity;

import com.calbevel.common.util.JsonUtil;
import com.calbevel.net.ApiListener;
import com.calbevel.net.request.UpdateUserInfoRequest;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.net.data.UpdateAccountInfoData;

class UpdateUserInfoCallback implements ApiListener {

    final RegisterInfoActivity activity;
    final UpdateUserInfoRequest request;

    UpdateUserInfoCallback(RegisterInfoActivity activity, UpdateUserInfoRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onSuccess(Object data) {
        //save account info
        UpdateAccountInfoData queryData = JsonUtil.fromJson(JsonUtil.toJson(request.query), UpdateAccountInfoData.class);
        AccountManager.getInstance().applyUpdate(queryData);
        AccountManager.getInstance().saveAccountInfo();
        AccountManager.getInstance().clearModules();
    }

    @Override
    public void onFailure(int errno, String message) {
        //nop
    }
}
