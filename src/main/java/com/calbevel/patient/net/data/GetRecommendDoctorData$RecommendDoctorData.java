package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseResponseData;

public class GetRecommendDoctorData$RecommendDoctorData extends BaseResponseData {
        /**
         * Same shape as UserInfoData: user_list, total_num and hasnext.
         */
        public GetUserInfoListData$UserInfoDataItem[] user_list;
        public int total_num;
        public int hasnext;
    }
