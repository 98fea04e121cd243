/*
 * Requests a page of join applications for a group by group_id and page_index, and receives
 * GroupApplyListData with a total, a hasnext flag and the applicant entries. Unlike most group
 * requests here, the group and user ids are longs rather than strings.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

public class GetGroupApplyListData extends BaseRequestData {

    public int page_index;
    public long group_id;

    @Override
    public Class getResponseDataClass() {
        return GetGroupApplyListData.GroupApplyListData.class;
    }

    public static class GroupApplyItem {
       public long uid;
       public String head;
       public String nick_name;
       public String real_name;
       public int user_type;
       public String group_name;
       public int group_type;
       public long group_id;
    }

    public static class GroupApplyListData extends BaseResponseData {
       public int total_num;
       public int hasnext;
       public GetGroupApplyListData.GroupApplyItem[] user_list;
    }
}
