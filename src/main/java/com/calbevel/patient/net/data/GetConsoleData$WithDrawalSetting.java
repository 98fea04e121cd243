package com.calbevel.patient.net.data;

public class GetConsoleData$WithDrawalSetting
{
  /**
   * Null when the server omits the bank list.
   */
  public GetConsoleData$WithDrawalBank[] support_bank_list;
}
