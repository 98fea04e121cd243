/*
 * Paged request for a user's consultations, with the same flag, time and last-id cursor as the
 * other paged requests. The response ConsultListData holds hasnext, total_num and items with
 * doctor, group and consult timing fields.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

public class GetConsultListData extends BaseRequestData {
    /**
     * Sent as 0 unless a caller sets another type before the request goes out.
     */
    public int user_type = 0;

    public String to_uid;

    // 分页请求周期标志
    public int page_flag;

    // 请求周期时间
    public long page_time;

    // 上一次请求的最后一个ID
    public long page_id;

    @Override
    public Class getResponseDataClass() {
        return GetConsultListData.ConsultListData.class;
    }

    public static class ConsultDataItem {
       public String nick_name;
       public String group_head;
       public String group_name;
       public String uid;
       public String real_name;
       public String hospital;
       public String department;
       public String group_id;
       public String easemob_group_id;
       public long start_time;
       public long end_time;
       public String condition_desp;
       public String title;
       public int consult_state;
    }

    public static class ConsultListData extends BaseResponseData {
       public int hasnext;
       public int total_num;
       public GetConsultListData.ConsultDataItem[] consult_list;
    }
}
