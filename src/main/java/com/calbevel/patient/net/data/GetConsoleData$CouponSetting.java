package com.calbevel.patient.net.data;

public class GetConsoleData$CouponSetting
{
  /**
   * Link to the coupon readme, with readme_abstract as its short text.
   */
  public String readme_url;
  public String readme_abstract;
}
