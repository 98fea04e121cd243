/*
 * Requests one group's details by either the server group id or the easemob group id, and maps the
 * answer to GroupInfo. GroupInfo carries the group description, consult order and state, doctor
 * and assistant profiles, the patient, membership counts and limit, and the consult period.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.util.Util;
import com.calbevel.patient.net.BaseResponseData;

public class GetGroupInfoData extends BaseRequestData {

    public String group_id;
    public String easemob_group_id;

    // the group id takes precedence; the easemob group id is used only without it
    public GetGroupInfoData(String group_id, String easemob_group_id) {
        // If both ids are empty, neither field is set and the request carries both as null.
        if (!Util.isEmpty(group_id))
            this.group_id = group_id;
        else if (!Util.isEmpty(easemob_group_id))
            this.easemob_group_id = easemob_group_id;
    }

    @Override
    public Class getResponseDataClass() {
        return GetGroupInfoData.GroupInfo.class;
    }

    public static class GroupInfo extends BaseResponseData {
       public String group_id;
       public String easemob_group_id;
       public String group_name;
       public String group_head;
       public String group_desp;
       public int group_type;
       public String consult_order_id;
       public int consult_state;
       public GetUserInfoListData.UserInfoDataItem[] doctor_list;
       public GetUserInfoListData.UserInfoDataItem[] assistant_list;
       public GetGroupInfoData.PatientInfoDataItem patient;
       public int visit_state;
       public int join_state;
       public int member_num;
       public int member_limit;
       public long consult_start_time;
       public long consult_end_time;
       public String consult_condition_desp;
    }

    public static class PatientInfoDataItem {
       public int sex;
       /**
        * Starts at 1000 rather than 0, so a caller sees 1000 whenever the parser leaves the field
        * untouched.
        */
       public int age = 1000;
       public String uid;
       public String real_name;
       public String nick_name;
       public String head;
       public String dm_type;
       public int new_record;
    }
}
