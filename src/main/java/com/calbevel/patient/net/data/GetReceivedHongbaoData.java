package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;

public class GetReceivedHongbaoData extends BaseRequestData {

    @Override
    public Class getResponseDataClass() {
        return GetReceivedHongbaoData$ReceivedHongbaoData.class;
    }

    public String to_uid;
    /**
     * Paged by time, flag and a String id rather than an index.
     */
    public long page_time;
    public int page_flag;
    public String page_id;
}
