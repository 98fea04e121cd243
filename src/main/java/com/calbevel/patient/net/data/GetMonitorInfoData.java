/*
 * Request carrying a numeric group_id. Its nested MonitorInfoData pairs one doctor_info with an
 * assistant_list array, both GetUserInfoListData.UserInfoDataItem, while getResponseDataClass
 * returns UserInfoDataItem itself.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

public class GetMonitorInfoData extends BaseRequestData {
    @Override
    public Class getResponseDataClass() {
        return GetUserInfoListData.UserInfoDataItem.class;
    }

    public long group_id;

    public static class MonitorInfoData extends BaseResponseData {
            public GetUserInfoListData.UserInfoDataItem doctor_info;
            public GetUserInfoListData.UserInfoDataItem[] assistant_list;
        }
}
