package com.calbevel.patient.net.data;

import java.io.Serializable;

/**
 * Serializable; keep serialVersionUID fixed so stored copies still load.
 */
public class AccountInfo$ConsultInfo
  implements Serializable
{
  private static final long serialVersionUID = 251464055616462933L;
  public String group_id;
  public String easemob_group_id;
  public int consult_state;
}
