/*
 * Response listener for a CheckAccountActivity request whose reply is not used. onResponse ignores
 * every outcome, errors included, so the request never changes the screen.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.net.BaseRequest.BaseResponseListener;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;

class CheckAccountNoopListener implements BaseResponseListener {

    final CheckAccountActivity activity;

    CheckAccountNoopListener(CheckAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseRequestData requestData, int errorCode, String errorMessage, BaseResponse response) {

    }
}
