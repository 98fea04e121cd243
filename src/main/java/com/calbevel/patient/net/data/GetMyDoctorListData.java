package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;

public class GetMyDoctorListData extends BaseRequestData {

    @Override
    public Class getResponseDataClass() {
        return GetMyDoctorListData$DoctorListData.class;
    }

    public String to_uid;
    /**
     * Paged by flag, time and id rather than a page index.
     */
    public int page_flag;
    public long page_time;
    public long page_id;

}
