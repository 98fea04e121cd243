/*
 * Handles the server reply to the day-record request that FingerBloodTabFragment sends from
 * onPageStart. A success with a non-empty day_list is posted as message 1 to the fragment's
 * handler, and handleMessage stores it in FingerBloodRecordManager.
 */
package com.calbevel.patient.fragment;

import android.os.Message;

import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetFingerBloodRecordData;

class FingerBloodDayResponseListener implements BaseRequest.BaseResponseListener {

    final FingerBloodTabFragment fragment;

    FingerBloodDayResponseListener(FingerBloodTabFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public void onResponse(BaseRequestData basereqest, int i, String s,
            BaseResponse baseresponse) {
        if (i == 0) {
            if (baseresponse.data != null && ((GetFingerBloodRecordData.FingerBLoodRecordData) baseresponse.data).day_list != null) {
                if (((GetFingerBloodRecordData.FingerBLoodRecordData) baseresponse.data).day_list.length > 0)
                    Message.obtain(fragment.handler, 1, ((GetFingerBloodRecordData.FingerBLoodRecordData) baseresponse.data).day_list).sendToTarget();
            } else {
                // A null dayStart makes the next onPageStart send the request again. A present but
                // empty day_list keeps dayStart, so today is not requested again.
                fragment.dayStart = null;
            }
        } else {
            fragment.dayStart = null;
        }
    }
}
