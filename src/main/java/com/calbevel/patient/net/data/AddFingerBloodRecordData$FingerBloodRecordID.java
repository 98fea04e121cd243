package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseResponseData;

public class AddFingerBloodRecordData$FingerBloodRecordID extends BaseResponseData
{
  /**
   * The id comes back as a string, not a number.
   */
  public String record_id;
}
