/*
 * Add-coupon payload. Its reply data is parsed as GetCouponsData.CouponsItemData.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;

public class AddCouponData extends BaseRequestData
{
  public String coupon;
  public int type;

  public Class getResponseDataClass()
  {
    return GetCouponsData.CouponsItemData.class;
  }
}
