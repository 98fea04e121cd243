package com.calbevel.patient.net.data;

/**
 * One coupon entry; price is kept as the server's string.
 */
public class AcceptInviteData$InviteCouponItem
{
  public String code;
  public String icon;
  public String name;
  public String price;
  public int state;
  public int type;
}
