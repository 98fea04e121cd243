package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseResponseData;

/**
 * One page of records grouped into days.
 */
public class GetFingerBloodRecordData$FingerBLoodRecordData extends BaseResponseData {
   public int total_num;
   public int hasnext;
   public GetFingerBloodRecordData$FingerBloodRecordDataItemDay[] day_list;
   /**
    * True only when hasnext is exactly 1.
    */
   public boolean hasnext() {
      return this.hasnext == 1;
   }
}
