/*
 * Console-data request whose only added field is medicine_md5, set in the constructor. The reply
 * fills ConsoleData with titles, departments, medicine, coupon and withdrawal settings.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

public class GetConsoleData extends BaseRequestData
{
  public String medicine_md5;

  public GetConsoleData(String medicine_md5)
  {
    this.medicine_md5 = medicine_md5;
  }

  public Class getResponseDataClass()
  {
    return GetConsoleData.ConsoleData.class;
  }

    /**
     * Coupon readme link and its abstract text.
     */
    public static class CouponSetting
    {
      public String readme_url;
      public String readme_abstract;
    }

    /**
     * Lists the banks supported for withdrawal.
     */
    public static class WithDrawalSetting
    {
      public GetConsoleData.WithDrawalBank[] support_bank_list;
    }

    /**
     * A medicine block carrying an md5 string and content.
     */
    public static class Medicine
    {
      public String md5;
      public String content;
    }

    /**
     * A primary department with its secondary department names.
     */
    public static class Department
    {
      public String primary_department;
      public String[] secondary_department;
    }

    public static class ConsoleData extends BaseResponseData
    {
      public String[] dr_titles;
      public GetConsoleData.Department[] dr_departments;
      public GetConsoleData.Medicine medicine;
      public GetConsoleData.CouponSetting coupon;
      public GetConsoleData.WithDrawalSetting withdrawal;
    }

    /**
     * A bank's display name and code.
     */
    public static class WithDrawalBank
    {
      public String bank_name;
      public String bank_code;
    }
}
