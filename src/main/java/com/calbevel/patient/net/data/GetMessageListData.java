package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;

public class GetMessageListData extends BaseRequestData {
    @Override
    public Class getResponseDataClass() {
        return GetMessageListData$MessageListData.class;
    }

    public String to_uid;
    /**
     * Paged by page_flag, page_time and page_id rather than a page index.
     */
    public int page_flag;
    public long page_time;
    public long page_id;
    public int message_type;
}
