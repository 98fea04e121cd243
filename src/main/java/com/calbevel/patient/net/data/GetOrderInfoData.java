package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;

public class GetOrderInfoData extends BaseRequestData {
    @Override
    public Class getResponseDataClass() {
        return GetOrderInfoData$OrderInfoListData.class;
    }

    /**
     * Fetches one order by id; the reply holds that order's fields.
     */
    public String order_id;

}
