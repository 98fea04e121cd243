package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseResponseData;

public class DoLoginData$LoginData extends BaseResponseData
{
  /**
   * uid and timestamp arrive as strings, not numbers.
   */
  public String uid;
  public String skey;
  public String timestamp;
}
