package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;

public class GetConsoleData extends BaseRequestData
{
  public String medicine_md5;

  /**
   * Sends the medicine md5 held locally. The reply has its own medicine md5 and content.
   */
  public GetConsoleData(String medicine_md5)
  {
    this.medicine_md5 = medicine_md5;
  }

  public Class getResponseDataClass()
  {
    return GetConsoleData$ConsoleData.class;
  }
}
