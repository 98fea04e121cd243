package com.calbevel.patient.net.data;

/**
 * One winner. prize is kept as text.
 */
public class GetHongbaoData$HongBaoWinner {
   public String uid;
   public String nick_name;
   public String head;
   public String real_name;
   public String prize;
   public long time;
}
