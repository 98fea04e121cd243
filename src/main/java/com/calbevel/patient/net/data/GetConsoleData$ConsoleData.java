package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseResponseData;

/**
 * Any section missing from the response stays null.
 */
public class GetConsoleData$ConsoleData extends BaseResponseData
{
  public String[] dr_titles;
  public GetConsoleData$Department[] dr_departments;
  public GetConsoleData$Medicine medicine;
  public GetConsoleData$CouponSetting coupon;
  public GetConsoleData$WithDrawalSetting withdrawal;
}
