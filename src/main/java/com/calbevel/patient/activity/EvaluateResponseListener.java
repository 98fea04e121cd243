/*
 * Turns the result of an evaluate request into a message for the evaluate screen's handler: 1 when
 * the error code is 0, 2 for any other code.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;

class EvaluateResponseListener implements BaseRequest.BaseResponseListener {

    final EvaluateActivity activity;

    EvaluateResponseListener(EvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseRequestData requestData, int errorCode, String errorMsg, BaseResponse baseResponse) {
        if (errorCode == 0) {
            activity.handler.sendEmptyMessage(1);
        } else {
            activity.handler.sendEmptyMessage(2);
        }
    }

}
