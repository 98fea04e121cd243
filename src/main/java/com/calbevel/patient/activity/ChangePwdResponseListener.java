/*
 * Passes a request result to the activity's handler, which does the follow-up work. Error code 0
 * sends empty message 0x01; any other code sends 0x02 with the server message through showMessage.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;

class ChangePwdResponseListener implements BaseRequest.BaseResponseListener {
    final ChangePwdActivity activity;

    ChangePwdResponseListener(ChangePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseRequestData requestData, int errorCode, String msg, BaseResponse response) {
        if (errorCode == 0) {
            activity.handler.sendEmptyMessage(0x01);
        } else {
            activity.handler.showMessage(0x02, msg);
        }
    }
}
