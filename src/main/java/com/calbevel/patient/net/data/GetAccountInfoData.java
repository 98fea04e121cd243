/*
 * Account-info request by to_uid, a long that is sent as 0 when unset.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

public class GetAccountInfoData extends BaseRequestData
{
  public long to_uid;

  public Class getResponseDataClass()
  {
    return BaseResponseData.class;
  }
}
