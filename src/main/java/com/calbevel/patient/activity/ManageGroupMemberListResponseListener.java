/*
 * Handles one page of the group member list. It appends the returned members to
 * ManageGroupActivity.members, turns the finished request into the request for the next page, and
 * signals the activity's handler: message 1 when more pages remain, 3 at the last page and 2 on
 * failure. The paging fields live on the activity and are changed together while holding the
 * activity's lock.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetGroupMemberListData;
import com.calbevel.patient.net.data.GetUserInfoListData;

class ManageGroupMemberListResponseListener implements BaseRequest.BaseResponseListener {
    final ManageGroupActivity activity;

    ManageGroupMemberListResponseListener(ManageGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseRequestData requestData, int code, String msg, BaseResponse response) {
        if (code == 0) {
            GetGroupMemberListData.GroupMemberListData listData = (GetGroupMemberListData.GroupMemberListData) response.data;
            // A page counts as followed by more only when hasnext is nonzero and the page holds
            // members. The next-page cursor comes from the last member, so an empty page has
            // nothing to advance it with.
            if (listData.hasnext != 0 && listData.user_list != null && listData.user_list.length != 0) {
                long pageTime = 0L;
                String pageId = null;
                // After the loop, pageTime and pageId hold the last member's time and uid. These
                // become the cursor for the next request.
                for (GetUserInfoListData.UserInfoDataItem item : listData.user_list) {
                    activity.members.add(item);
                    pageTime = item.time;
                    pageId = item.uid;
                }
                synchronized (activity) {
                    activity.pageCount++;
                    // The request that just finished is reused for the next page. Only page_flag
                    // and the cursor fields are overwritten, and its other fields carry over.
                    activity.memberListData = (GetGroupMemberListData) requestData;
                    activity.memberListData.page_flag = 2;
                    try {
                        // A uid that is not a number is only logged. That leaves page_id as it
                        // was, while page_time below still moves on.
                        activity.memberListData.page_id = Long.parseLong(pageId);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    activity.memberListData.page_time = pageTime;
                }
                activity.handler.sendEmptyMessage(1);
            } else {
                // On the last or an empty page, any returned members are still appended before
                // message 3 is sent.
                if (listData.user_list != null) {
                    for (GetUserInfoListData.UserInfoDataItem item : listData.user_list) {
                        activity.members.add(item);
                    }
                }
                activity.handler.sendEmptyMessage(3);
            }
        } else {
            activity.handler.sendEmptyMessage(2);
        }
    }
}
