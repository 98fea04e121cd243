package com.calbevel.patient.net.data;

/**
 * One consult row. It holds group fields and doctor fields together, and both group ids can be
 * present.
 */
public class GetConsultListData$ConsultDataItem {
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
