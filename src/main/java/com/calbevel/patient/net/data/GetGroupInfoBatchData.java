package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;

/**
 * Fetches several groups in one call. type is sent as 0 unless the caller changes it.
 */
public class GetGroupInfoBatchData extends BaseRequestData {

    public int type = 0;
    public String group_id_list;

    @Override
    public Class getResponseDataClass() {
        return GetGroupInfoBatchData$GroupInfoBatchData.class;
    }
}
