/*
 * Forwards the outcome of a CheckAccountActivity network request to that activity's handler. Error
 * code 0 sends empty message 1. Any other code sends message 2 with the server's error text
 * through showMessage.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.net.BaseRequest.BaseResponseListener;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;

class CheckAccountResponseListener implements BaseResponseListener {

    final CheckAccountActivity activity;

    CheckAccountResponseListener(CheckAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseRequestData requestData, int errorCode, String errorMessage, BaseResponse response) {
        if (errorCode == 0) {
            activity.handler.sendEmptyMessage(1);
        } else {
            activity.handler.showMessage(2, errorMessage);
        }
    }
}
