/*
 * Handles the group info reply for VisitInfoActivity. On return code 0 it stores the group info on
 * the activity, caches it in GroupInfoManager under the session id given at construction, and
 * sends handler message 1; any other code sends message 2.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.chat.GroupInfoManager;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetGroupInfoData;

class VisitInfoGroupInfoResponseListener implements BaseRequest.BaseResponseListener {
    final VisitInfoActivity activity;
    final String sessionId;

    VisitInfoGroupInfoResponseListener(VisitInfoActivity visitInfoActivity, String str) {
        this.activity = visitInfoActivity;
        this.sessionId = str;
    }

    @Override
    public void onResponse(BaseRequestData baseRequestData, int returnCode, String userMessage, BaseResponse response) {
        if (returnCode == 0) {
            // The field is set before the message is sent, so the handler's work for message 1 can
            // read it.
            activity.groupInfo = (GetGroupInfoData.GroupInfo) response.data;
            GroupInfoManager.getInstance().updateGroupInfo(sessionId, activity.groupInfo);
            activity.handler.sendEmptyMessage(1);
            return;
        }
        activity.handler.sendEmptyMessage(2);
    }
}
