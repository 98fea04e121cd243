/*
 * Login payload that carries either account and passwd or access_token and openid, plus user_type
 * and login_type. A success reply fills LoginData with uid, skey and timestamp as strings.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

public class DoLoginData extends BaseRequestData
{
  public String account;
  public String passwd;
  public int user_type = 0;
  public int login_type;
  public String access_token;
  public String openid;

  public Class getResponseDataClass()
  {
    return DoLoginData.LoginData.class;
  }

    public static class LoginData extends BaseResponseData
    {
      public String uid;
      public String skey;
      public String timestamp;
    }
}
