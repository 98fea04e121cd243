/*
 * Request body for saving a medical case record. Its reply type is MedicalCaseRecordID, so the
 * caller gets the record_id back.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

public class  UpdateMedicalCaseRecordData extends BaseRequestData {

    public String record_id;
    public String hospital;
    public long visiting_time;
    public int record_type;
    public String record_url_list;

    @Override
    public Class getResponseDataClass() {
        return MedicalCaseRecordID.class;
    }

    /**
     * Reply type returned by getResponseDataClass; it adds only record_id to the base response
     * fields.
     */
    public static class MedicalCaseRecordID extends BaseResponseData {

        public String record_id;
    }
}
