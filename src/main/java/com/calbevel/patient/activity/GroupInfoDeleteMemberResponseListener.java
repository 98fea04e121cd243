/*
 * Reports the result of removing the current user from a group through the confirming listener's
 * activity handler: message 7 when the error code is 0, message 8 for any other code.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;

class GroupInfoDeleteMemberResponseListener implements BaseRequest.BaseResponseListener {

    final GroupInfoDeleteMemberListener parent;

    GroupInfoDeleteMemberResponseListener(GroupInfoDeleteMemberListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(BaseRequestData requestData, int errorCode, String errorMsg, BaseResponse baseResponse) {
        if (errorCode == 0) {
            parent.activity.handler.sendEmptyMessage(7);
        } else {
            parent.activity.handler.sendEmptyMessage(8);
        }
    }

}
