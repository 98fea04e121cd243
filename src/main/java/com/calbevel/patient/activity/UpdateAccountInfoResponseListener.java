/*
 * Handles the account update response. On error code zero it applies the sent data to the local
 * account, saves it, clears modules, clears the activity's running flag and sends message 3. On
 * failure it sends message 4 with the server message.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.UpdateAccountInfoData;
import com.calbevel.common.Logger;

class UpdateAccountInfoResponseListener implements BaseRequest.BaseResponseListener {

    final UpdateAccountInfoTask task;
    /**
     * Kept because on success the local account takes what was sent, not anything from the reply.
     */
    final UpdateAccountInfoData data;

    UpdateAccountInfoResponseListener(UpdateAccountInfoTask task, UpdateAccountInfoData data) {
        this.task = task;
        this.data = data;
    }

    @Override
    public void onResponse(BaseRequestData baseRequestData, int errorcode, String msg, BaseResponse
            baseResponse) {

        Logger.info(task.task.activity.tag, "updateAccount onResponse errorcode = " + errorcode + ", msg " +
                "= " + msg);
        if (errorcode == 0) {
            // save account info
            AccountManager.getInstance().applyUpdate(this.data);
            AccountManager.getInstance().saveAccountInfo();
            AccountManager.getInstance().clearModules();
            task.task.activity.running = false;
            task.task.activity.handler.sendEmptyMessage(3);
        } else {

            // running is cleared only when a response object came back. With a null response the
            // flag stays as it was.
            if (baseResponse != null) {
                task.task.activity.running = false;
                task.task.activity.handler.showMessage(4, msg);

            } else {
                task.task.activity.handler.showMessage(4, msg);
            }
        }
    }
}
