package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;

public class AcceptInviteData extends BaseRequestData
{
  public String doctor_ids;

  /**
   * Sends doctor_ids and expects a coupon list back.
   */
  public Class getResponseDataClass()
  {
    return AcceptInviteData$AcceptInviteResponse.class;
  }
}
