package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;

public class GetRecommendDoctorData extends BaseRequestData {

    @Override
    public Class getResponseDataClass() {
        return GetRecommendDoctorData$RecommendDoctorData.class;
    }

    /**
     * Paged by index; the reply is a RecommendDoctorData user list.
     */
    public int page_index;

}
