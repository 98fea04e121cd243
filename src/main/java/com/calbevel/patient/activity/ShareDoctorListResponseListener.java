/*
 * Handles one page of the user's doctor list for the share screen. Doctors with visit_state 1, a
 * consult_state other than 1 and a non-empty group id become entries in consultItems, and the
 * next-page request is rebuilt from the last doctor. Handler message 7 reports a page that was
 * read, 9 an empty or missing page and 8 an error code. The list, page count and next request
 * change together inside a block synchronized on the activity. No hasnext field is read, so paging
 * stops only on an empty page.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetMyDoctorListData;
import com.calbevel.patient.net.data.GetMyDoctorListData.DoctorItemData;
import com.calbevel.patient.net.data.GetMyDoctorListData.DoctorListData;
import com.calbevel.patient.net.data.GetUserInfoListData;
import com.calbevel.patient.util.Util;

class ShareDoctorListResponseListener implements BaseRequest.BaseResponseListener {

    final SelectShareActivity activity;
    
    ShareDoctorListResponseListener(SelectShareActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onResponse(BaseRequestData request_data, int errorCode, String msg, final BaseResponse response)
    {
        if (errorCode == 0)
        {
            do {
                // Null data or a null list is treated like an empty page (message 9).
                if (response.data == null || ((GetMyDoctorListData.DoctorListData) response.data).user_list == null) {
                    activity.handler.sendEmptyMessage(9);
                    break;
                }
                
                // An empty array ends paging in the same way as a missing one.
                if (((GetMyDoctorListData.DoctorListData) response.data).user_list.length == 0) {
                    activity.handler.sendEmptyMessage(9);
                    break;
                }

                String last_id = null;
                long last_time = 0;

                synchronized (activity) {
                    for (GetMyDoctorListData.DoctorItemData item : ((GetMyDoctorListData.DoctorListData) response.data).user_list) {
                        // This is the opposite of the consultation listener's consult_state test:
                        // here consult_state 1 is excluded, and visit_state must be 1 with a
                        // non-empty group id.
                        if (item.consult_state != 1 && item.visit_state == 1 && !Util.isEmpty(item.easemob_group_id)) {
                            // Unlike the consultation path, is_v, resume and field are copied from
                            // the doctor instead of being fixed; only user_type is set to 1.
                            GetUserInfoListData.UserInfoDataItem userInfo = new GetUserInfoListData.UserInfoDataItem();
                            userInfo.uid = item.uid;
                            userInfo.nick_name = item.nick_name;
                            userInfo.real_name = item.real_name;
                            userInfo.user_type = 1;
                            userInfo.head = item.head;
                            userInfo.is_v = item.is_v;
                            userInfo.hospital = item.hospital;
                            userInfo.department = item.department;
                            userInfo.title = item.title;
                            userInfo.resume = item.resume;
                            userInfo.field = item.field;
                            activity.consultItems.add(new SelectTeamEntry(item.easemob_group_id, userInfo));
                        }
                        
                        // The last doctor in the page sets the cursor even when it was filtered
                        // out, so skipped doctors still advance paging.
                        last_time = item.time;
                        last_id = item.uid;
                    }
                    
                    activity.pageCount += 1;
                    // The request is replaced with page_flag 2, with the last doctor's time and
                    // uid as the cursor.
                    activity.requestData = new GetMyDoctorListData();
                    ((GetMyDoctorListData)activity.requestData).to_uid = String
                            .valueOf(AccountManager.getInstance().getUid());
                    ((GetMyDoctorListData)activity.requestData).page_flag = 2;
                    ((GetMyDoctorListData)activity.requestData).page_time = last_time;
                    // A uid that is not numeric makes this code print the error and leave page_id
                    // unset, and message 7 is still sent.
                    try {
                        ((GetMyDoctorListData)activity.requestData).page_id = Long.parseLong(last_id);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                // Sent after the lock is released.
                activity.handler.sendEmptyMessage(7);

            } while(false);
        }
        else
        {
            activity.handler.sendEmptyMessage(8);
        }
    }

}
