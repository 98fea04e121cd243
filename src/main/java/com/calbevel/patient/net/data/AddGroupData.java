/*
 * Create-group payload. Its reply uses the empty BaseResponseData, so only errcode and msg matter.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

public class AddGroupData extends BaseRequestData
{
  public String name;
  public String desp;
  public String head;
  public int type;
  public long to_uin;

  public Class getResponseDataClass()
  {
    return BaseResponseData.class;
  }
}
