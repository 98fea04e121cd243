package com.calbevel.patient.net.data;

import com.calbevel.common.util.DeviceUtil;

import java.io.Serializable;

public class AccountInfo$ConsultService
  implements Serializable
{
  private static final long serialVersionUID = 251464055616462925L;
  public String service_id;
  public int service_type;
  public String desp;
  public double price;
  public int duration_unit;
  public int duration_value;
  public String star;
  public int comment_num;
  public int service_num;

  /**
   * star arrives as text, so "4.5" gives 4.5f and empty gives 0. Non-numeric text throws
   * NumberFormatException.
   */
  public float getStar()
  {
    if (DeviceUtil.isEmpty(this.star)) {
      return 0.0F;
    }
    return Float.parseFloat(this.star);
  }
}
