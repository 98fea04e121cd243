/*
 * Replaces the activity's head member list with the users from a group member response and sends
 * message 3. On error it sends message 4 and leaves the list unchanged.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetGroupMemberListData;
import com.calbevel.patient.net.data.GetUserInfoListData;

class GroupMemberResponseListener implements BaseRequest.BaseResponseListener {

    final GroupInfoActivity activity;

    GroupMemberResponseListener(GroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseRequestData requestData, int errorCode, String errorMsg, BaseResponse baseResponse) {
        if (errorCode == 0) {
            // Cleared before adding, so a success with a null or empty user list leaves
            // headMembers empty.
            activity.headMembers.clear();
            if (((GetGroupMemberListData.GroupMemberListData) baseResponse.data).user_list != null
                    && ((GetGroupMemberListData.GroupMemberListData) baseResponse.data).user_list.length != 0) {
                // Users are added in the order the server returned them.
                for (GetUserInfoListData.UserInfoDataItem item : ((GetGroupMemberListData.GroupMemberListData) baseResponse.data).user_list) {
                    activity.headMembers.add(item);
                }
            }
            activity.handler.sendEmptyMessage(3);
        } else {
            activity.handler.sendEmptyMessage(4);
        }
    }

}
