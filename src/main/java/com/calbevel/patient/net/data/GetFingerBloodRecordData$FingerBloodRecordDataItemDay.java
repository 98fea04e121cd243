package com.calbevel.patient.net.data;

/**
 * All records that belong to one day_time.
 */
public class GetFingerBloodRecordData$FingerBloodRecordDataItemDay {
   public long day_time;
   public GetFingerBloodRecordData$FingerBloodRecordDataItem[] record_list;
}
