package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;

public class GetRecommendGroupListData extends BaseRequestData {

    @Override
    public Class getResponseDataClass() {
        // Reuses GetGroupListData.GroupListData for the reply rather than its own type.
        return GetGroupListData.GroupListData.class;
    }

    public int page_index;

}
