/*
 * Paged request for a group's members, using the flag, last-id and time cursor. The response lists
 * members as the shared UserInfoDataItem profile type, along with total_num and hasnext.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

public class GetGroupMemberListData extends BaseRequestData {

    public String group_id;
    public int page_flag;
    public long page_id;
    public long page_time;

    @Override
    public Class getResponseDataClass() {
        return GetGroupMemberListData.GroupMemberListData.class;
    }

    public static class GroupMemberListData extends BaseResponseData {
       public int total_num;
       public int hasnext;
       public GetUserInfoListData.UserInfoDataItem[] user_list;
    }
}
