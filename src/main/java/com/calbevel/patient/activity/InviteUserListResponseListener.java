/*
 * Loads one page of the invite list into InviteUserListActivity. It reads patient_list when
 * userType is 0 or doctor_list when it is 1, and appends the entries to items. It then either sets
 * the next page's cursor and posts 0x01, or posts 0x03 for the last page; failures post 0x02.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.net.BaseRequest.BaseResponseListener;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetInviteListData.InviteListData;
import com.calbevel.patient.net.data.GetInviteListData.InviteListItem;

class InviteUserListResponseListener implements BaseResponseListener {
  
  final InviteUserListActivity activity;
  
  InviteUserListResponseListener(InviteUserListActivity activity){
    this.activity = activity;
  }

  public void onResponse(BaseRequestData reqData, int respCode, String respMsg, BaseResponse response) {
    if (respCode == 0 && response.data != null) {
      long lastTime = 0L;
      String lastPhone = null;
      InviteListItem[] listItem = null;
      // Any other userType leaves listItem null, so nothing is appended.
      if (activity.userType == 0) {
        listItem = ((InviteListData) response.data).patient_list;
      } else if (activity.userType == 1) {
        listItem = ((InviteListData) response.data).doctor_list;
      }
      
      // Paging continues only when hasnext is non-zero and the page holds entries; an empty page
      // with hasnext set is handled as the last page.
      if (((InviteListData) response.data).hasnext != 0 && listItem != null && listItem.length != 0) {// 存在下一页
        // The loop keeps the invite_time and phone of the final entry. These become page_time and
        // page_id, the cursor for the next request, with page_flag set to 2; a page ending at time
        // T and phone P gives page_time T and page_id P.
        for (InviteListItem item : listItem) {
          activity.items.add(item);
          lastTime = item.invite_time;
          lastPhone = item.phone;
        }
        // The page counter and cursor are updated together under the activity's lock, so other
        // code that locks on the activity sees all four values change as one.
        synchronized (activity) {
          activity.pageCount++;
          activity.inviteListData.page_flag = 2;
          activity.inviteListData.page_time = lastTime;
          activity.inviteListData.page_id = lastPhone;
        }
        activity.handler.sendEmptyMessage(0x01);
      } else {// 不存在下一页
        // On the last page the entries are appended and 0x03 is sent; when listItem is null,
        // neither happens.
        if (listItem != null) {
          for (InviteListItem item : listItem) {
            activity.items.add(item);
          }
          activity.handler.sendEmptyMessage(0x03);
        }
      }
    } else {
      activity.handler.sendEmptyMessage(0x02);
    }
  }
  
}
