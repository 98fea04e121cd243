package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;

/**
 * Paged consult history for to_uid. page_flag, page_time and page_id carry the paging position
 * from the previous reply.
 */
public class GetConsultHistoryData extends BaseRequestData {
    public String to_uid;

    // 分页标志
    public int page_flag;

    // 请求周期时间
    public long page_time;

    // 上一次请求的最后一个ID
    public long page_id;

    @Override
    public Class getResponseDataClass() {
        return GetConsultHistoryData$ConsultHistoryListData.class;
    }
}
