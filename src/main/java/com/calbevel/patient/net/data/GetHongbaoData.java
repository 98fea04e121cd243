package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;

/**
 * Fetches one red packet by red_id.
 */
public class GetHongbaoData extends BaseRequestData {

    // 红包id
    public String red_id;

    @Override
    public Class getResponseDataClass() {
        return GetHongbaoData$HongBaoData.class;
    }
}
