/*
 * Rebuilds the activity's records for one day from the first day in a finger blood record
 * response. It sends message 1 after the build, or message 2 when the call fails or the first day
 * has no record list.
 */
package com.calbevel.patient.activity;

import com.calbevel.common.util.NumberUtil;
import com.calbevel.patient.data.FingerBloodRecords;
import com.calbevel.patient.data.FingerBloodRecordsData;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetFingerBloodRecordData;

import java.util.Date;

class FingerBloodHistoryDetailResponseListener implements BaseRequest.BaseResponseListener {

    final FingerBloodHistoryDetailActivity activity;

    FingerBloodHistoryDetailResponseListener(FingerBloodHistoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseRequestData requestData, int errorCode, String msg, BaseResponse baseResponse) {
        if (errorCode == 0 && baseResponse != null && baseResponse.data != null) {
            if (((GetFingerBloodRecordData.FingerBLoodRecordData) baseResponse.data).day_list != null
                    && ((GetFingerBloodRecordData.FingerBLoodRecordData) baseResponse.data).day_list.length > 0
                    && ((GetFingerBloodRecordData.FingerBLoodRecordData) baseResponse.data).day_list[0] != null
                    && ((GetFingerBloodRecordData.FingerBLoodRecordData) baseResponse.data).day_list[0].record_list != null) {
                Date date = new Date(activity.dayTime);
                // A new FingerBloodRecords for the activity's dayTime replaces the previous one,
                // so records are rebuilt, not appended.
                activity.records = new FingerBloodRecords(date);
                for (GetFingerBloodRecordData.FingerBloodRecordDataItem item : ((GetFingerBloodRecordData.FingerBLoodRecordData) baseResponse.data).day_list[0].record_list) {
                    float value = NumberUtil.toFloat(item.value);
                    // Values that parse to 0 are skipped, so a record with value text "0" is never
                    // added.
                    if (value != 0) {
                        // record time is in seconds
                        Date mDate = new Date(item.time * 1000L);
                        // Built from the record type and its time, so time 90 gives a Date 90000
                        // ms after the epoch; value, status 5, id and remarks are then set before
                        // the record is added.
                        FingerBloodRecordsData records = new FingerBloodRecordsData(item.type, mDate);
                        records.setData(value);
                        records.setStatus(5);
                        records.setRecordID(item.record_id);
                        records.setInfo(item.remarks);
                        activity.records.addRecord(records);
                    }
                }
                activity.handler.sendEmptyMessage(1);
            } else {
                // A null first day or a null record list counts as failure, the same as an error
                // code.
                activity.handler.sendEmptyMessage(2);
            }
        } else {
            activity.handler.sendEmptyMessage(2);
        }
    }

}
