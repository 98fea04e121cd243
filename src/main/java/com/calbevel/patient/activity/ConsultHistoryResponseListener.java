/*
 * Appends one page of consult history to ConsultHistoryActivity's items and reports to its
 * handler. Message 3 means a last page, 1 means more pages remain, and 2 means an error or missing
 * data. Before sending 1, it builds the activity's historyRequest for the next page under the
 * activity's lock, keyed by the group id and end time of the page's last item.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.net.BaseRequest.BaseResponseListener;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetConsultHistoryData;

class ConsultHistoryResponseListener implements BaseResponseListener {

    final ConsultHistoryActivity activity;

    ConsultHistoryResponseListener(ConsultHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseRequestData requestData, int errorCode, String errorMessage, BaseResponse response) {
        if (errorCode == 0 && response.data != null) {
            // A page is last when hasnext is 0 or the list is null or empty; e.g. hasnext 1 with
            // zero items still ends paging.
            if (((GetConsultHistoryData.ConsultHistoryListData) response.data).hasnext == 0
                    || ((GetConsultHistoryData.ConsultHistoryListData) response.data).consult_list == null
                    || ((GetConsultHistoryData.ConsultHistoryListData) response.data).consult_list.length == 0) {
                // 处理可用数据（若有）
                if (((GetConsultHistoryData.ConsultHistoryListData) response.data).consult_list != null) {
                    for (GetConsultHistoryData.ConsultHistoryItemData item
                            : ((GetConsultHistoryData.ConsultHistoryListData) response.data).consult_list) {
                        activity.items.add(item);
                    }
                }
                activity.handler.sendEmptyMessage(3);
            } else {
                // After the loop these hold the values of the array's final item, which form the
                // next page's cursor.
                long lastEndTime = 0;
                String lastGid = null;
                for (GetConsultHistoryData.ConsultHistoryItemData item
                        : ((GetConsultHistoryData.ConsultHistoryListData) response.data).consult_list) {
                    activity.items.add(item);
                    lastEndTime = item.end_time;
                    lastGid = item.group_id;
                }
                // The counter and the replacement request are changed while holding the activity's
                // lock, so code that also locks the activity never sees a half-built request.
                synchronized (activity) {
                    activity.pageCount++;
                    activity.historyRequest = new GetConsultHistoryData();
                    activity.historyRequest.to_uid = String.valueOf(AccountManager.getInstance().getUid());
                    activity.historyRequest.page_flag = 2;
                    try {
                        // A group id that is null or not a number throws NumberFormatException,
                        // which is logged; page_id then keeps its default, and only page_time
                        // carries the cursor.
                        activity.historyRequest.page_id = Long.parseLong(lastGid);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    activity.historyRequest.page_time = lastEndTime;
                }
                // Sent only after the next request is ready, so a handler that loads again finds
                // it set.
                activity.handler.sendEmptyMessage(1);
            }
        } else {
            activity.handler.sendEmptyMessage(2);
        }
    }
}
