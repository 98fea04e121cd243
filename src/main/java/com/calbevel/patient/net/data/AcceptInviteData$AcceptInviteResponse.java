package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseResponseData;

public class AcceptInviteData$AcceptInviteResponse extends BaseResponseData
{
  /**
   * Null when the response data has no coupon_list.
   */
  public AcceptInviteData$InviteCouponItem[] coupon_list;
}
