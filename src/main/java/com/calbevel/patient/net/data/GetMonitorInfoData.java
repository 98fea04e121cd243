package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;

public class GetMonitorInfoData extends BaseRequestData {
    @Override
    public Class getResponseDataClass() {
        return GetUserInfoListData$UserInfoDataItem.class;
    }

    /**
     * group_id is a long here, while JointGroupData sends it as a String.
     */
    public long group_id;
}
