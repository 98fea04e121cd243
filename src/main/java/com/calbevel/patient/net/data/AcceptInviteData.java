/*
 * Accept-invite payload with a single doctor_ids string. Its reply is parsed into
 * AcceptInviteResponse, which carries the returned coupon items.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

public class AcceptInviteData extends BaseRequestData
{
  public String doctor_ids;

  public Class getResponseDataClass()
  {
    return AcceptInviteData.AcceptInviteResponse.class;
  }

    public static class AcceptInviteResponse extends BaseResponseData
    {
      public AcceptInviteData.InviteCouponItem[] coupon_list;
    }

    public static class InviteCouponItem
    {
      public String code;
      public String icon;
      public String name;
      public String price;
      public int state;
      public int type;
    }
}
