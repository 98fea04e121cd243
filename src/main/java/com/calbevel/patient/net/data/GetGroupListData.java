/*
 * Paged request for a user's groups, with to_uid optionally given through the constructor,
 * returning GroupListData. GroupDataItem is shared with the batch group request and is
 * Serializable, so an item can be put into an intent or bundle as it is. Its fields flatten the
 * group, its consult state and period, and the doctor's details into one object.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;
import java.io.Serializable;

public class GetGroupListData extends BaseRequestData {

    /**
     * Leaves to_uid null, for callers that fill in the fields themselves.
     */
    public GetGroupListData() {
    }

    public GetGroupListData(String to_uid) {
        this.to_uid = to_uid;
    }

    public String to_uid;
    public int page_flag;
    public long page_id;
    public long page_time;

    @Override
    public Class getResponseDataClass() {
        return GetGroupListData.GroupListData.class;
    }

    public static class GroupDataItem extends BaseResponseData implements Serializable {
       /**
        * The fixed id keeps stored or passed serialized items readable across builds. Changing it
        * makes older serialized forms fail to load.
        */
       private static final long serialVersionUID = -8026492997509817500L;
       public String group_id;
       public String easemob_group_id;
       public String group_name;
       public String group_head;
       public String group_desp;
       public int group_type;
       public String consult_order_id;
       public int consult_state;
       public String doctor_name;
       public String doctor_uid;
       public String doctor_department;
       public String doctor_hospital;
       public String doctor_title;
       public int is_v;
       public int group_members;
       public int visit_state;
       public long consult_start_time;
       public long consult_end_time;
       public String consult_condition_desp;
       public long time;
    }

    public static class GroupListData extends BaseResponseData {
       public int total_num;
       public int hasnext;
       public GetGroupListData.GroupDataItem[] group_list;
    }
}
