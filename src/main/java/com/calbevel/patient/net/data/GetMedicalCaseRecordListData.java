package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;

/**
 * Request for one page of case records by to_uid and page_index; to_uid is a long here.
 */
public class GetMedicalCaseRecordListData extends BaseRequestData {
    @Override
    public Class getResponseDataClass() {
        return GetMedicalCaseRecordListData$MedicalCaseRecordListData.class;
    }

    public long to_uid;
    public int page_index;
}
