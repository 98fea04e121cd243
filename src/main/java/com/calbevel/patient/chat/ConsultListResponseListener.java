/*
 * Handles each page of the paged consult-list request. An error notifies listeners with false. An
 * empty page marks the list complete and notifies with true, which ends the chain. A non-empty
 * page is stored, moves the paging cursor to its last item and asks loadMore for the next page,
 * without notifying.
 */
package com.calbevel.patient.chat;

import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetConsultListData;
import com.calbevel.patient.net.data.GetConsultListData.ConsultDataItem;
import com.calbevel.patient.util.Util;

class ConsultListResponseListener implements BaseRequest.BaseResponseListener {

    final ConsultManager owner;

    ConsultListResponseListener(ConsultManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(BaseRequestData request, int error, String errmsg, BaseResponse response) {
        if (error == 0) {
            // A missing data object or consult_list ends handling silently, with no notification
            // and no further page.
            if (response.data != null && ((GetConsultListData.ConsultListData) response.data).consult_list != null) {
                if (((GetConsultListData.ConsultListData) response.data).consult_list.length == 0) {
                    owner.noMoreData = true;
                    owner.notifyListeners(true);
                } else {
                    // Holds the manager's lock, which is also taken by loadMore and by the
                    // manager's synchronized readers.
                    synchronized (owner) {
                        ConsultDataItem[] items = ((GetConsultListData.ConsultListData) response.data).consult_list;
                        String last_uid = null;
                        long last_start_time = 0L;
                        for (ConsultDataItem item : items) {
                            // Items with an empty group id are not stored, but their state is
                            // still passed to GroupInfoManager.
                            if (!Util.isEmpty(item.easemob_group_id)) {
                                owner.consultMap.put(item.easemob_group_id, item);
                            }
                            GroupInfoManager.getInstance().updateGroupState(item.easemob_group_id, item.consult_state);
                            // After the loop these hold the last item's values, which become the
                            // cursor for the next page.
                            last_start_time = item.start_time;
                            last_uid = item.uid;
                        }
                        // consultRequest is null after onLogout, so paging stops here and loadMore
                        // is not called.
                        if (owner.consultRequest == null) {
                            return;
                        }
                        // Raising pageCount lets loadMore pass its check: after the first page
                        // pageCount is 1 and loadingPage is 0, so 0 == 1 - 1 and the next page is
                        // requested.
                        owner.pageCount++;
                        owner.consultRequest.page_flag = 2;
                        owner.consultRequest.page_time = last_start_time;
                        // A uid that is not numeric keeps the previous page_id, and the error is
                        // only printed.
                        try {
                            owner.consultRequest.page_id = Long.parseLong(last_uid);
                        } catch (NumberFormatException ex) {
                            ex.printStackTrace();
                        }
                    }
                    // Called after the lock is released; loadMore takes the lock itself.
                    owner.loadMore();
                }
            }
        } else {
            owner.notifyListeners(false);
        }
    }

}
