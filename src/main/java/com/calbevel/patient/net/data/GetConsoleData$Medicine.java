package com.calbevel.patient.net.data;

public class GetConsoleData$Medicine
{
  /**
   * Medicine content together with its md5 string.
   */
  public String md5;
  public String content;
}
