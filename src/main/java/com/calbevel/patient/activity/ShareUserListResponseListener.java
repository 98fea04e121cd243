/*
 * Handles one page of user contacts for the share screen. Users that are neither blacklisted nor
 * of user_type 1 are appended to userItems, and when more pages remain, the next-page request is
 * rebuilt from the last user. Handler message 4 reports a page with more to come, 6 the final page
 * and 5 an error code. Users are appended before the block synchronized on the activity, and the
 * page count and request change inside it.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetUserInfoListData;
import com.calbevel.patient.net.data.GetUserInfoListData.UserInfoData;
import com.calbevel.patient.net.data.GetUserInfoListData.UserInfoDataItem;

class ShareUserListResponseListener implements BaseRequest.BaseResponseListener {

    final SelectShareActivity activity;
    
    ShareUserListResponseListener(SelectShareActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onResponse(BaseRequestData request_data, int errorCode, String msg, final BaseResponse response)
    {
        if (errorCode == 0)
        {
            do {
                // Null data is treated like an empty last page (message 6).
                if (response.data == null) {
                    activity.handler.sendEmptyMessage(6);
                    break;
                }
                // A page is final when hasnext is 0 or its list is null or empty; the final page's
                // users still go through the same blacklist and user_type filter before message 6.
                if (((GetUserInfoListData.UserInfoData) response.data).hasnext == 0
                        || ((GetUserInfoListData.UserInfoData) response.data).user_list == null
                        || ((GetUserInfoListData.UserInfoData) response.data).user_list.length == 0) {
                    if (((GetUserInfoListData.UserInfoData) response.data).user_list != null)
                    {
                        for (GetUserInfoListData.UserInfoDataItem item : ((GetUserInfoListData.UserInfoData) response.data).user_list) {
                            if (AccountManager.getInstance().isInBlacklist(item.uid)) {
                                continue;
                            } else if (item.user_type == 1) {
                                continue;
                            }
                            
                            activity.userItems.add(item);
                        }
                    }
                    activity.handler.sendEmptyMessage(6);
                    break;
                }

                String last_id = null;
                long last_time = 0;

                // Applies the same filter as the final-page loop, written as one condition, with
                // the blacklist checked for each item through the AccountManager singleton.
                for (GetUserInfoListData.UserInfoDataItem item : ((GetUserInfoListData.UserInfoData) response.data).user_list) {
                    if (!AccountManager.getInstance().isInBlacklist(item.uid) && item.user_type != 1) {
                        activity.userItems.add(item);
                    }
                    // The cursor follows the last user in the page, filtered or not, so skipped
                    // users still advance paging.
                    last_time = item.time;
                    last_id = item.uid;
                }

                synchronized (activity) {
                    activity.pageCount += 1;
                    // Only page_flag 2 and the last user's time and uid are set on the new
                    // request.
                    activity.requestData = new GetUserInfoListData();
                    ((GetUserInfoListData) activity.requestData).page_flag = 2;
                    ((GetUserInfoListData) activity.requestData).page_time = last_time;
                    // A uid that does not parse as a long is printed and this code leaves page_id
                    // unset; message 4 is still sent after the lock is released.
                    try {
                        ((GetUserInfoListData) activity.requestData).page_id = Long.parseLong(last_id);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                activity.handler.sendEmptyMessage(4);

            } while(false);
        }
        else
        {
            activity.handler.sendEmptyMessage(5);
        }
    }

}
