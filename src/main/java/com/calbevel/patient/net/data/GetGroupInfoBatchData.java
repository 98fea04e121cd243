/*
 * Requests information for several groups at once, with their ids packed into the single
 * group_id_list string. The groups come back as the same GroupDataItem the group list uses.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

public class GetGroupInfoBatchData extends BaseRequestData {

    public int type = 0;
    public String group_id_list;

    @Override
    public Class getResponseDataClass() {
        return GetGroupInfoBatchData.GroupInfoBatchData.class;
    }

    public static class GroupInfoBatchData extends BaseResponseData {
       public GetGroupListData.GroupDataItem[] group_list;
    }
}
