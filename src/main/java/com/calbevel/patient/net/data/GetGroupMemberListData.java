package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;

/**
 * Paged members of one group, using the usual flag, id and time position.
 */
public class GetGroupMemberListData extends BaseRequestData {

    public String group_id;
    public int page_flag;
    public long page_id;
    public long page_time;

    @Override
    public Class getResponseDataClass() {
        return GetGroupMemberListData$GroupMemberListData.class;
    }
}
