/*
 * Parsed reply envelope. Errcode defaults to -1, so a missing code reads as failure and 0 means
 * success.
 */
package com.calbevel.patient.net;

public class BaseResponse
{
  public static final int RESPONSE_CODE_OK = 0;
  public int errcode = -1;
  public String msg;
  public String jsonStr;
  public Object data;
}
