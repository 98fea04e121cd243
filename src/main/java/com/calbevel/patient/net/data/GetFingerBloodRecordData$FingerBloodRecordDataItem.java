package com.calbevel.patient.net.data;

/**
 * One blood record. value and type are kept as text, not numbers.
 */
public class GetFingerBloodRecordData$FingerBloodRecordDataItem {
   public String record_id;
   public String value;
   public String type;
   /*记录时间*/
   public long time;
   public String remarks;
}
