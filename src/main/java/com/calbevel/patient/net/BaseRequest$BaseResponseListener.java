package com.calbevel.patient.net;

/**
 * Called on both success and failure. 0 means OK, -1 means a local or network failure, otherwise
 * it is a server or HTTP code. response may be null.
 */
public abstract interface BaseRequest$BaseResponseListener
{
  public abstract void onResponse(BaseRequestData data, int errcode, String msg, BaseResponse response);
}
