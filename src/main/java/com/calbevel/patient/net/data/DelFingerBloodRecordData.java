/*
 * Deletes one finger-blood record by the record_id passed to the constructor. The reply has no
 * data fields.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

public class DelFingerBloodRecordData extends BaseRequestData
{
  public String record_id;

  public DelFingerBloodRecordData(String record_id)
  {
    this.record_id = record_id;
  }

  public Class getResponseDataClass()
  {
    return BaseResponseData.class;
  }
}
