/*
 * Handles one page of the follower list. Every returned user is appended to the activity's items,
 * and when more pages remain the request becomes a continuation anchored on the last user. It
 * sends message 1 when more pages follow, 3 for the last or an empty page, and 2 on failure.
 */
package com.calbevel.patient.activity;

import com.calbevel.common.Logger;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetUserInfoListData;

class FollowerListResponseListener implements BaseRequest.BaseResponseListener {

    final FollowerListActivity activity;

    FollowerListResponseListener(FollowerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseRequestData requestData, int errorCode, String errorMsg, BaseResponse baseResponse) {
        Logger.debug(activity.pageName, "getFollowList onResponse errorcode = " + errorCode
                + ", msg = " + errorMsg);
        if (errorCode == 0) {
            // A page is final when hasnext is 0 or the user list is null or empty; any users it
            // holds are still added.
            if (((GetUserInfoListData.UserInfoData) baseResponse.data).hasnext == 0
                    || ((GetUserInfoListData.UserInfoData) baseResponse.data).user_list == null
                    || ((GetUserInfoListData.UserInfoData) baseResponse.data).user_list.length == 0) {
                if (((GetUserInfoListData.UserInfoData) baseResponse.data).user_list != null) {
                    for (GetUserInfoListData.UserInfoDataItem item : ((GetUserInfoListData.UserInfoData) baseResponse.data).user_list) {
                        activity.items.add(item);
                    }
                }
                activity.handler.sendEmptyMessage(3);
            } else {
                // After the loop, page_time and page_id hold the last user's values; the list is
                // non-empty here.
                long page_time = 0;
                String page_id = null;
                for (GetUserInfoListData.UserInfoDataItem item : ((GetUserInfoListData.UserInfoData) baseResponse.data).user_list) {
                    activity.items.add(item);
                    page_time = item.time;
                    page_id = item.uid;
                }
                // the last user is the anchor of the next page
                synchronized (activity) {
                    // totalCount grows by one for each page that has more to come.
                    ++activity.totalCount;
                    // The request behind this response becomes the activity's request, marked with
                    // page_flag 2 and the anchor for the next call.
                    activity.requestData = (GetUserInfoListData) requestData;
                    activity.requestData.page_flag = 2;
                    activity.requestData.page_time = page_time;
                    try {
                        // A non-numeric uid only prints the stack trace and leaves page_id as it
                        // was, while page_time and page_flag are still updated.
                        activity.requestData.page_id = Long.parseLong(page_id);
                    } catch (NumberFormatException exception) {
                        exception.printStackTrace();
                    }
                }
                activity.handler.sendEmptyMessage(1);
            }
        } else {
            activity.handler.sendEmptyMessage(2);
        }
    }

}
