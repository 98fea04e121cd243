/*
 * Handles one page of the user's group list for the share screen. Every group is appended to
 * groupItems, and when hasnext says more remain, the next-page request is rebuilt from the last
 * group. Handler message 1 reports a page with more to come, 3 the final page and 2 an error code.
 * Groups are appended before the block synchronized on the activity, and only the page count and
 * the request change inside it.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetGroupListData;
import com.calbevel.patient.net.data.GetGroupListData.GroupDataItem;
import com.calbevel.patient.net.data.GetGroupListData.GroupListData;

class ShareGroupListResponseListener implements BaseRequest.BaseResponseListener {

    final SelectShareActivity activity;
    
    ShareGroupListResponseListener(SelectShareActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onResponse(BaseRequestData request_data, int errorCode, String msg, final BaseResponse response)
    {
        if (errorCode == 0)
        {
            do {
                // Null data is treated like an empty last page (message 3).
                if (response.data == null) {
                    activity.handler.sendEmptyMessage(3);
                    break;
                }
                // A page is final when hasnext is 0 or its list is null or empty; groups on a
                // final page are still appended before message 3, so the last page's groups are
                // kept.
                if (((GetGroupListData.GroupListData) response.data).hasnext == 0
                        || ((GetGroupListData.GroupListData) response.data).group_list == null
                        || ((GetGroupListData.GroupListData) response.data).group_list.length == 0) {
                    if (((GetGroupListData.GroupListData) response.data).group_list != null)
                    {
                        for (GetGroupListData.GroupDataItem item : ((GetGroupListData.GroupListData) response.data).group_list) {
                            activity.groupItems.add(item);
                        }
                    }
                    activity.handler.sendEmptyMessage(3);
                    break;
                }

                // Both cursor values end up holding the last group's values, because each loop
                // pass overwrites them.
                String last_id = null;
                long last_time = 0;

                for (GetGroupListData.GroupDataItem item : ((GetGroupListData.GroupListData) response.data).group_list) {
                    activity.groupItems.add(item);
                    last_time = item.time;
                    last_id = item.group_id;
                }

                synchronized (activity) {
                    activity.pageCount += 1;
                    // The new request takes the current uid in its constructor, followed by
                    // page_flag 2 and the last group's id and time as the cursor.
                    activity.requestData = new GetGroupListData(String.valueOf(AccountManager
                            .getInstance().getUid()));
                    ((GetGroupListData) activity.requestData).page_flag = 2;
                    // group_id is a string; if it is not numeric, the error is printed, this code
                    // leaves page_id unset, and page_time is still set on the next line.
                    try {
                        ((GetGroupListData) activity.requestData).page_id = Long.parseLong(last_id);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    ((GetGroupListData) activity.requestData).page_time = last_time;
                }

                // Sent once the next request is in place.
                activity.handler.sendEmptyMessage(1);

            } while(false);
        }
        else
        {
            activity.handler.sendEmptyMessage(2);
        }
    }

}
