package com.calbevel.patient.net.data;

public class GetConsoleData$WithDrawalBank
{
  /**
   * Bank display name with its code.
   */
  public String bank_name;
  public String bank_code;
}
