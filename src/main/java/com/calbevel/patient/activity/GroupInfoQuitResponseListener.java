/*
 * Turns the quit-group response into a message for the group info handler: 5 when the error code
 * is 0, 6 for any other code.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;

class GroupInfoQuitResponseListener implements BaseRequest.BaseResponseListener {

    final GroupInfoActivity activity;

    GroupInfoQuitResponseListener(GroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseRequestData requestData, int errorCode, String errorMsg, BaseResponse baseResponse) {
        if (errorCode == 0) {
            activity.handler.sendEmptyMessage(5);
        } else {
            activity.handler.sendEmptyMessage(6);
        }
    }

}
