/*
 * Request for one user by String to_uid, answered with an AccountInfo object.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;

public class GetUserInfoData extends BaseRequestData {
    @Override
    public Class getResponseDataClass() {
        return AccountInfo.class;
    }

    // 根据uid获取用户所有的信息，包括病例
    public String to_uid;
}
