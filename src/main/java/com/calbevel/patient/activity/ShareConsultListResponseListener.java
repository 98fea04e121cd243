/*
 * Handles one page of consultation results for the share screen. Consultations that are active,
 * have a group and have not ended become doctor entries, and then the request for the next page is
 * prepared. Handler message 10 reports a page that was read, 12 an empty or missing page and 11 an
 * error code. The doctor list, page count and next request all change inside one block
 * synchronized on the activity. No hasnext field is read, so paging stops only when a page comes
 * back empty.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetConsultListData;
import com.calbevel.patient.net.data.GetConsultListData.ConsultDataItem;
import com.calbevel.patient.net.data.GetConsultListData.ConsultListData;
import com.calbevel.patient.net.data.GetUserInfoListData;
import com.calbevel.patient.util.Util;

class ShareConsultListResponseListener implements BaseRequest.BaseResponseListener {

    final SelectShareActivity activity;
    
    ShareConsultListResponseListener(SelectShareActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onResponse(BaseRequestData request_data, int errorCode, String msg, final BaseResponse response)
    {
        if (errorCode == 0)
        {
            do {
                // Null data or a null list is treated like an empty page (message 12).
                if (response.data == null || ((GetConsultListData.ConsultListData) response.data).consult_list == null) {
                    activity.handler.sendEmptyMessage(12);
                    break;
                }
                
                // An empty array ends paging in the same way as a missing one.
                if (((GetConsultListData.ConsultListData) response.data).consult_list.length == 0) {
                    activity.handler.sendEmptyMessage(12);
                    break;
                }

                String last_id = null;
                long last_time = 0;
                // end_time is compared in seconds, so the clock is divided by 1000; a consultation
                // with end_time 500 is dropped once now reaches 500.
                long now = System.currentTimeMillis() / 1000;

                synchronized (activity) {
                    for (GetConsultListData.ConsultDataItem item : ((GetConsultListData.ConsultListData) response.data).consult_list) {
                        // An entry is kept only if its group id is non-empty, its consult_state is
                        // 1 and its end time is still in the future.
                        if (!Util.isEmpty(item.easemob_group_id) &&
                                item.consult_state == 1 && item.end_time > now)
                        {
                            // The user record is built from the consultation: user_type and is_v
                            // are fixed at 1, and the head picture is taken from the group's head.
                            GetUserInfoListData.UserInfoDataItem userInfo = new GetUserInfoListData.UserInfoDataItem();
                            userInfo.uid = item.uid;
                            userInfo.nick_name = item.nick_name;
                            userInfo.real_name = item.real_name;
                            userInfo.user_type = 1;
                            userInfo.head = item.group_head;
                            userInfo.is_v = 1;
                            userInfo.hospital = item.hospital;
                            userInfo.department = item.department;
                            userInfo.title = item.title;
                            activity.doctorItems.add(new SelectTeamEntry(item.easemob_group_id, userInfo));
                        }
                        
                        // The cursor follows the last item in the page, including skipped ones, so
                        // filtering does not shift paging.
                        last_time = item.start_time;
                        last_id = item.uid;
                    }
                    
                    activity.pageCount += 1;
                    // The request is replaced with page_flag 2, with the last item's start_time
                    // and uid as the cursor.
                    activity.requestData = new GetConsultListData();
                    ((GetConsultListData)activity.requestData).to_uid = String
                            .valueOf(AccountManager.getInstance().getUid());
                    ((GetConsultListData)activity.requestData).page_flag = 2;
                    ((GetConsultListData)activity.requestData).page_time = last_time;
                    // The uid is a string; if it does not parse as a long, the error is printed
                    // and this code leaves page_id unset, while the rest of the request stays as
                    // built.
                    try {
                        ((GetConsultListData)activity.requestData).page_id = Long.parseLong(last_id);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                // Sent after the lock is released.
                activity.handler.sendEmptyMessage(10);

            } while(false);
        }
        else
        {
            activity.handler.sendEmptyMessage(11);
        }
    }

}
