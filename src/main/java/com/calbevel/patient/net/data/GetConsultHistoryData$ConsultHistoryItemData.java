package com.calbevel.patient.net.data;

/**
 * One past consult as shown in the history list.
 */
public class GetConsultHistoryData$ConsultHistoryItemData {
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

   /**
    * Only comment_state 1 counts as evaluated. Every other value reads as not yet evaluated.
    */
   public boolean hasEvaluated() {
      return this.comment_state == 1;
   }

   /**
    * Changes only this local object, so the list can update without a refetch. It sends nothing to
    * the server.
    */
   public void setEvaluated() {
      this.comment_state = 1;
   }
}
