/*
 * Password-change payload with account, new password and verification code. Its reply carries no
 * data fields.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

public class ChangePassWDData extends BaseRequestData
{
  public int user_type;
  public String account;
  public String passwd;
  public String verify_code;
  public int account_type;

  public Class getResponseDataClass()
  {
    return BaseResponseData.class;
  }
}
