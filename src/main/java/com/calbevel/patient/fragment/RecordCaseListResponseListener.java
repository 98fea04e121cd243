package com.calbevel.patient.fragment;

import android.os.Message;

import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetMedicalCaseRecordListData;

class RecordCaseListResponseListener implements BaseRequest.BaseResponseListener {

    final RecordCaseTabFragment fragment;

    RecordCaseListResponseListener(RecordCaseTabFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public void onResponse(BaseRequestData basereqest, int i, String s,
            BaseResponse baseresponse) {
        // Error or missing list: code 201 is handled like the end of the list (message 3). Other
        // nonzero codes clear the request data so the next onLoadMore restarts at page 0, and
        // send 2. Code 0 with no data also sends 3.
        if (i != 0 || baseresponse == null ||
               baseresponse.data == null ||
               ((GetMedicalCaseRecordListData.MedicalCaseRecordListData) baseresponse.data).record_list == null) {
               if (i != 0 && i != 201) {
                   synchronized(fragment) {
                       fragment.recordListRequestData = null;
                       fragment.pageCount = 0;
                   }
                   fragment.handler.sendEmptyMessage(2);
               } else {
                   fragment.handler.sendEmptyMessage(3);
               }
           } else if (((GetMedicalCaseRecordListData.MedicalCaseRecordListData) baseresponse.data).hasnext == 0 ||
                   ((GetMedicalCaseRecordListData.MedicalCaseRecordListData) baseresponse.data).record_list.length == 0) {
                   Message.obtain(fragment.handler, 3, ((GetMedicalCaseRecordListData.MedicalCaseRecordListData) baseresponse.data).record_list).sendToTarget();
              } else {
                	  // Same lock as onLoadMore; the count rises before message 1 is posted,
                	  // so the follow-up request sees it.
                	  synchronized(fragment) {
                		  fragment.pageCount ++;
                	  }
                   Message.obtain(fragment.handler, 1, ((GetMedicalCaseRecordListData.MedicalCaseRecordListData) baseresponse.data).record_list).sendToTarget();
              }
    }

}
