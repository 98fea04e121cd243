/*
 * Request for recommended doctors, paged by page_index. The reply lists them as
 * GetUserInfoListData.UserInfoDataItem entries with total_num and hasnext.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

public class GetRecommendDoctorData extends BaseRequestData {

    @Override
    public Class getResponseDataClass() {
        return GetRecommendDoctorData.RecommendDoctorData.class;
    }

    public int page_index;

    public static class RecommendDoctorData extends BaseResponseData {
            public GetUserInfoListData.UserInfoDataItem[] user_list;
            public int total_num;
            public int hasnext;
        }
}
