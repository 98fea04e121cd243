package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;

/**
 * Paged invite list. to_uid is a long here, and page_id is a String.
 */
public class GetInviteListData extends BaseRequestData {

    public long to_uid;

    // 获取类型
    public int user_type;

    // 分页标志
    public int page_flag;

    // 分页的起始值
    public String page_id;

    // 分页的起始时间
    public long page_time;

    @Override
    public Class getResponseDataClass() {
        return GetInviteListData$InviteListData.class;
    }
}
