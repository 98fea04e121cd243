/*
 * Maps the register response to handler messages for the activity. On success it stores the
 * returned uid on the activity and in AccountManager and sends message 1. Error code 201 sends
 * message 2 with no text, and any other failure sends message 2 carrying the server message.
 */
package com.calbevel.patient.activity;

import com.calbevel.common.util.NumberUtil;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.RegisterInfoData;
import com.calbevel.common.Logger;

class RegisterInfoResponseListener implements BaseRequest.BaseResponseListener {

    final RegisterInfoRequestTask task;

    RegisterInfoResponseListener(RegisterInfoRequestTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(BaseRequestData baseRequestData, int errorcode, String msg, BaseResponse
            baseResponse) {

        Logger.info(task.task.activity.tag, "register onResponse errorcode = " + errorcode + ", msg = " +
                msg);
        // Success needs error code zero plus a non-null response and data. A zero code with no
        // data falls into the final failure branch.
        if (errorcode == 0 && baseResponse != null && baseResponse.data != null) {
            // The uid string is parsed to a long and kept in the activity's timeStamp field.
            task.task.activity.timeStamp = NumberUtil.parseLong(((RegisterInfoData.InfoData) baseResponse.data).uid);
            AccountManager.getInstance().setUid(task.task.activity.timeStamp);

            task.task.activity.handler.sendEmptyMessage(1);
        } else if (errorcode == 201) {
            task.task.activity.handler.sendEmptyMessage(2);
        } else {

            task.task.activity.handler.showMessage(2, msg);
        }
    }
}
