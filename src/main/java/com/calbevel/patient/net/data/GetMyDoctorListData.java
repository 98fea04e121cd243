/*
 * Paged request for a user's doctors, using to_uid with the page_flag, page_time and page_id trio.
 * The reply DoctorListData holds user_list entries plus total_num and hasnext.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;
import java.io.Serializable;

public class GetMyDoctorListData extends BaseRequestData {

    @Override
    public Class getResponseDataClass() {
        return GetMyDoctorListData.DoctorListData.class;
    }

    public String to_uid;
    public int page_flag;
    public long page_time;
    public long page_id;

    public static class DoctorListData extends BaseResponseData {
            public GetMyDoctorListData.DoctorItemData[] user_list;
            public int total_num;
            public int hasnext;
        }

    /**
     * Serializable, unlike the list that holds it. Each entry carries profile text, int state
     * flags such as consult_state and visit_state, and two pairs of group ids: group_id with
     * easemob_group_id, and consult_group_id with consult_easemob_group_id.
     */
    public static class DoctorItemData  implements Serializable{
            public String uid;
            public int is_v;
            public String nick_name;
            public String real_name;
            public String title;
            public String hospital;
            public String department;
            public String field;
            public String head;
            public String resume;
            public String group_id;
            public int consult_state;
            public int visit_state;
            public long time;
            public String easemob_group_id;
            public String consult_group_id;
            public String consult_easemob_group_id;
            public int new_record;
        }
}
