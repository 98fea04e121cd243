package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;

public class GetConsultListData extends BaseRequestData {
    /**
     * user_type is sent as 0 unless the caller changes it.
     */
    public int user_type = 0;

    public String to_uid;

    // 分页请求周期标志
    public int page_flag;

    // 请求周期时间
    public long page_time;

    // 上一次请求的最后一个ID
    public long page_id;

    @Override
    public Class getResponseDataClass() {
        return GetConsultListData$ConsultListData.class;
    }
}
