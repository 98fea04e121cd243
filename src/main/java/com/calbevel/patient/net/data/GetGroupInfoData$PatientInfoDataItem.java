package com.calbevel.patient.net.data;

public class GetGroupInfoData$PatientInfoDataItem {
   public int sex;
   /**
    * age starts at 1000 rather than 0, and keeps that value whenever nothing assigns it.
    */
   public int age = 1000;
   public String uid;
   public String real_name;
   public String nick_name;
   public String head;
   public String dm_type;
   public int new_record;
}
