package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;

public class GetTradeHistoryData extends BaseRequestData {

    @Override
    public Class getResponseDataClass() {
        return GetTradeHistoryData$TradeHistoryData.class;
    }

    /**
     * No to_uid; paged by time, flag and a String id.
     */
    public long page_time;
    public int page_flag;
    public String page_id;
}
