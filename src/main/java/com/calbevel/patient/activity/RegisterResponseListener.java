/*
 * Turns a registration response into a handler message. Error code zero sends message 1, and any
 * other code sends message 2 with the server message attached only when it is not empty.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;

class RegisterResponseListener implements BaseRequest.BaseResponseListener {

    final RegisterActivity activity;

    RegisterResponseListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseRequestData baseRequestData, int errorcode, String msg, BaseResponse baseResponse) {
        if (errorcode == 0) {
            activity.handler.sendEmptyMessage(1);
        } else {
            activity.handler.showMessage(2, msg);
        }
    }
}
