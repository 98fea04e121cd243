package com.calbevel.patient.net.data;

import java.io.Serializable;

public class AccountInfo$DMInfo
  implements Serializable
{
  private static final long serialVersionUID = 251464055616462920L;
  /**
   * type stays -1 when the server omits it.
   */
  public int type = -1;
  public long diagnosis_time;
}
