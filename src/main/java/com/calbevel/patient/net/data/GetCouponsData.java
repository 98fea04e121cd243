package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;

/**
 * Paged coupon request. page_id here is a String, while other list requests use a long.
 */
public class GetCouponsData extends BaseRequestData {

    public int page_flag;
    public String page_id;
    public long page_time;
    public String to_uid;

    @Override
    public Class getResponseDataClass() {
        return GetCouponsData$CouponsListData.class;
    }
}
