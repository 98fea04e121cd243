package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;

public class GetConsultDescriptionData extends BaseRequestData {
    // 服务id
    public String service_id;
    // 医生uid
    public String doctor_uid;

    /**
     * Both ids are stored as given, with no check for empty values.
     */
    public GetConsultDescriptionData(String serviceId, String doctorUid) {
        service_id = serviceId;
        doctor_uid = doctorUid;
    }

    @Override
    public Class getResponseDataClass() {
        return GetConsultDescriptionData$ConsultDescriptionData.class;
    }
}
