package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseResponseData;

public class GetUserInfoListData$UserInfoData extends BaseResponseData {
        /**
         * user_list stays null unless set; hasnext is an int flag.
         */
        public GetUserInfoListData$UserInfoDataItem[] user_list;
        public int total_num;
        public int hasnext;
    }
