/*
 * Sends a phone number and SMS code for checking. The constructor sets both fields, and the reply
 * has no data fields.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

public class CheckSMSCodeData extends BaseRequestData
{
  public String phone;
  public String code;

  public CheckSMSCodeData(String phone, String code)
  {
    this.phone = phone;
    this.code = code;
  }

  public Class getResponseDataClass()
  {
    return BaseResponseData.class;
  }
}
