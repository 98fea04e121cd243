package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;

/**
 * Paged group list. The no-argument constructor leaves to_uid null.
 */
public class GetGroupListData extends BaseRequestData {

    public GetGroupListData() {
    }

    public GetGroupListData(String to_uid) {
        this.to_uid = to_uid;
    }

    public String to_uid;
    public int page_flag;
    public long page_id;
    public long page_time;

    @Override
    public Class getResponseDataClass() {
        return GetGroupListData$GroupListData.class;
    }
}
