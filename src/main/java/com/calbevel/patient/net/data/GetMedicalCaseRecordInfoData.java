package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;

/**
 * Fetches one medical case record by its numeric id.
 */
public class GetMedicalCaseRecordInfoData extends BaseRequestData {

    public long record_id;

    @Override
    public Class getResponseDataClass() {
        return GetMedicalCaseRecordInfoData$MedicalCaseRecordInfoData.class;
    }
}
