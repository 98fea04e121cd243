/*
 * Requests one medical case record by its numeric record_id and returns its visiting time,
 * hospital, record type and list of record URLs.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

public class GetMedicalCaseRecordInfoData extends BaseRequestData {

    public long record_id;

    @Override
    public Class getResponseDataClass() {
        return GetMedicalCaseRecordInfoData.MedicalCaseRecordInfoData.class;
    }

    public static class MedicalCaseRecordInfoData extends BaseResponseData {
       public long visiting_time;
       public String hospital;
       public int record_type;
       public String[] record_url_list;
    }
}
