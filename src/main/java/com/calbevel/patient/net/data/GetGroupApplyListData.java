package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;

/**
 * Paged join requests for one group. group_id is a long here, while other group requests use a
 * String.
 */
public class GetGroupApplyListData extends BaseRequestData {

    public int page_index;
    public long group_id;

    @Override
    public Class getResponseDataClass() {
        return GetGroupApplyListData$GroupApplyListData.class;
    }
}
