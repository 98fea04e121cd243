/*
 * Follow request naming a target uid and a short opt code, both set in the constructor. The reply
 * carries only errcode and msg.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

public class DoFollowData extends BaseRequestData
{
  public short opt;
  public String to_uid;

  public DoFollowData(String to_uid, short opt)
  {
    this.to_uid = to_uid;
    this.opt = opt;
  }

  public Class getResponseDataClass()
  {
    return BaseResponseData.class;
  }
}
