/*
 * Handles one page of finger blood history. A non-empty page with more to come moves the
 * activity's request past its last record and sends the day list with message 1. A final page
 * sends message 3, and a failure sends message 2.
 */
package com.calbevel.patient.activity;

import android.os.Message;

import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetFingerBloodRecordData;

class FingerBloodAllHistoryResponseListener implements BaseRequest.BaseResponseListener {

    final FingerBloodAllHistoryActivity activity;

    FingerBloodAllHistoryResponseListener(FingerBloodAllHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseRequestData requestData, int errorCode, String msg, BaseResponse baseResponse) {
        if (errorCode == 0 && baseResponse != null && baseResponse.data != null
                && ((GetFingerBloodRecordData.FingerBLoodRecordData) baseResponse.data).day_list != null) {
            // Paging is updated only when more pages remain and the day list is not empty, since
            // the anchor is taken from the last day.
            if (((GetFingerBloodRecordData.FingerBLoodRecordData) baseResponse.data).hasnext()
                    && ((GetFingerBloodRecordData.FingerBLoodRecordData) baseResponse.data).day_list.length > 0) {
                int length = ((GetFingerBloodRecordData.FingerBLoodRecordData) baseResponse.data).day_list.length;
                // The shared request data is changed while holding the activity's lock.
                synchronized (activity) {
                    GetFingerBloodRecordData.FingerBloodRecordDataItem[] array = ((GetFingerBloodRecordData.FingerBLoodRecordData) baseResponse.data).day_list[length - 1].record_list;
                    // the next page starts after the last record of the last day
                    if (((GetFingerBloodRecordData.FingerBLoodRecordData) baseResponse.data).hasnext()
                            && array != null && array.length > 0) {
                        activity.requestData.page_flag = 2;
                        activity.requestData.page_time = array[array.length - 1].time;
                    }
                }
                Message.obtain(activity.handler, 1, ((GetFingerBloodRecordData.FingerBLoodRecordData) baseResponse.data).day_list).sendToTarget();
            } else {
                // A final page still delivers its day list, with message 3 instead of 1.
                Message.obtain(activity.handler, 3, ((GetFingerBloodRecordData.FingerBLoodRecordData) baseResponse.data).day_list).sendToTarget();
            }
        } else if (errorCode == 0 && baseResponse.data != null ) {
            activity.handler.sendEmptyMessage(3);
        } else {
            activity.handler.sendEmptyMessage(2);
        }
    }

}
