package com.calbevel.patient.net.data;

/**
 * One applicant, along with the group the application is for.
 */
public class GetGroupApplyListData$GroupApplyItem {
   public long uid;
   public String head;
   public String nick_name;
   public String real_name;
   public int user_type;
   public String group_name;
   public int group_type;
   public long group_id;
}
