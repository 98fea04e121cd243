/*
 * Payload for adding one finger-blood record. Its reply returns the new record_id as a string
 * inside FingerBloodRecordID.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

public class AddFingerBloodRecordData extends BaseRequestData
{
  /**
   * A primitive, so it is always sent and is 0 when not set.
   */
  public long edit_time;
  public String type;
  public float value;
  public String remarks;

  public Class getResponseDataClass()
  {
    return AddFingerBloodRecordData.FingerBloodRecordID.class;
  }

    public static class FingerBloodRecordID extends BaseResponseData
    {
      public String record_id;
    }
}
