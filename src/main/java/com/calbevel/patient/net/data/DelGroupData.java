/*
 * Deletes a group. group_id is a long here, so an unset id is sent as 0.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

public class DelGroupData extends BaseRequestData
{
  public long group_id;

  public Class getResponseDataClass()
  {
    return BaseResponseData.class;
  }
}
