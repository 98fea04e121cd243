/*
 * Response listener whose onResponse body is empty, so success, error code and message are all
 * discarded for any request that uses it.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;

class ChangePwdNoopResponseListener implements BaseRequest.BaseResponseListener {
    final ChangePwdActivity activity;

    ChangePwdNoopResponseListener(ChangePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseRequestData requestData, int errorCode, String msg, BaseResponse response) {

    }
}
