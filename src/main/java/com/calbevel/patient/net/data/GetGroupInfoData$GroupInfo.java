package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseResponseData;

/**
 * Full details of one group, including doctors, assistants, patient and consult state.
 */
public class GetGroupInfoData$GroupInfo extends BaseResponseData {
   public String group_id;
   public String easemob_group_id;
   public String group_name;
   public String group_head;
   public String group_desp;
   public int group_type;
   public String consult_order_id;
   public int consult_state;
   public GetUserInfoListData$UserInfoDataItem[] doctor_list;
   public GetUserInfoListData$UserInfoDataItem[] assistant_list;
   public GetGroupInfoData$PatientInfoDataItem patient;
   public int visit_state;
   public int join_state;
   public int member_num;
   public int member_limit;
   public long consult_start_time;
   public long consult_end_time;
   public String consult_condition_desp;
}
