/*
 * Stores a fetched group's info in the activity, fills a missing head image for type 2 groups,
 * caches the info in the group info manager, then sends message 1. Errors send message 2.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.chat.GroupInfoManager;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetGroupInfoData;
import com.calbevel.patient.util.Util;

class GroupInfoResponseListener implements BaseRequest.BaseResponseListener {

    final GroupInfoActivity activity;

    GroupInfoResponseListener(GroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseRequestData requestData, int errorCode, String errorMsg, BaseResponse baseResponse) {
        if (errorCode == 0) {
            activity.groupInfo = (GetGroupInfoData.GroupInfo) baseResponse.data;
            // groupId and easemobGroupId are taken from the response, so later calls use the
            // server's ids.
            activity.groupId = activity.groupInfo.group_id;
            activity.easemobGroupId = activity.groupInfo.easemob_group_id;
            // without a group head, use the first doctor's head
            if (activity.groupInfo.group_type == 2
                    && Util.isEmpty(activity.groupInfo.group_head) && activity.groupInfo.doctor_list != null
                    && activity.groupInfo.doctor_list.length > 0) {
                // Only the first doctor is used: a type 2 group with an empty head and doctors [A,
                // B] gets A's head.
                activity.groupInfo.group_head = activity.groupInfo.doctor_list[0].head;
            }
            GroupInfoManager.getInstance().updateGroupInfo(activity.groupId, activity.groupInfo);
            activity.handler.sendEmptyMessage(1);
        } else {
            activity.handler.sendEmptyMessage(2);
        }
    }

}
