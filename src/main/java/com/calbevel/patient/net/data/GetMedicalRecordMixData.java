package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;

public class GetMedicalRecordMixData extends BaseRequestData {

    @Override
    public Class getResponseDataClass() {
        return GetMedicalRecordMixData$MedicalRecordMix.class;
    }

    /**
     * to_uid is a String here, unlike the long in the case record list request.
     */
    public String to_uid;

}
