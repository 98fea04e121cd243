/*
 * Paged request for a user's past consultations, using page_flag, page_time and page_id as the
 * cursor, with the response in ConsultHistoryListData. Each history item records the doctor and
 * group, the consult period and states. It lets callers read, and set locally, the evaluated flag
 * held in comment_state.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

public class GetConsultHistoryData extends BaseRequestData {
    public String to_uid;

    // 分页标志
    public int page_flag;

    // 请求周期时间
    public long page_time;

    // 上一次请求的最后一个ID
    public long page_id;

    @Override
    public Class getResponseDataClass() {
        return GetConsultHistoryData.ConsultHistoryListData.class;
    }

    public static class ConsultHistoryListData extends BaseResponseData {
       public int hasnext;
       public int total_num;
       public GetConsultHistoryData.ConsultHistoryItemData[] consult_list;
    }

    public static class ConsultHistoryItemData {
       public String uid;
       public String title;
       public String head;
       public String real_name;
       public String hospital;
       public String department;
       public int is_v;
       public String group_id;
       public String easemob_group_id;
       public long start_time;
       public long end_time;
       public String condition_desp;
       public int consult_state;
       public int comment_state;

       public boolean hasEvaluated() {
          // Only comment_state 1 counts as evaluated. Any other value, including the default 0,
          // reads as not evaluated.
          return this.comment_state == 1;
       }

       public void setEvaluated() {
          // Changes only this in-memory item to the value hasEvaluated checks; nothing is sent
          // from here.
          this.comment_state = 1;
       }
    }
}
