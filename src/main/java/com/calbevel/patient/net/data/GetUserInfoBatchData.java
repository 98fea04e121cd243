/*
 * Batch user lookup where uids is one String; the reply reuses GetUserInfoListData.UserInfoData.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;

public class GetUserInfoBatchData extends BaseRequestData {
    @Override
    public Class getResponseDataClass() {
        return GetUserInfoListData.UserInfoData.class;
    }

    public String uids;

}
