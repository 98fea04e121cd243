/*
 * Base class for every request payload. Each public field, including these shared ones, becomes a
 * parameter. Initializers run per instance: time is Unix seconds, and skey and device_id are read
 * at construction.
 */
package com.calbevel.patient.net;

import com.umeng.message.UmengRegistrar;
import com.calbevel.patient.AppConfig;
import com.calbevel.patient.SMTApplication;
import com.calbevel.patient.chat.AccountManager;

public abstract class BaseRequestData
{
  public String net;
  public String chanel;
  public int client = AppConfig.defaultStatus;
  public long time = System.currentTimeMillis() / 1000L;
  public String skey = AccountManager.getInstance().getToken();
  public String device_id = UmengRegistrar.getRegistrationId(SMTApplication.getContext());

  /**
   * BaseRequestJsonListener parses the reply's data object into the class returned here.
   */
  public abstract Class getResponseDataClass();
}
