package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseResponseData;

public class GetMonitorInfoData$MonitorInfoData extends BaseResponseData {
        /**
         * One doctor plus a list of assistants, both null unless set.
         */
        public GetUserInfoListData$UserInfoDataItem doctor_info;
        public GetUserInfoListData$UserInfoDataItem[] assistant_list;
    }
