package com.calbevel.patient.net.data;

import java.io.Serializable;

/**
 * Serializable; keep serialVersionUID fixed so stored copies still load.
 */
public class AccountInfo$VisitInfo
  implements Serializable
{
  private static final long serialVersionUID = 251464055616462921L;
  public int visit_state;
  public String group_id;
  public String easemob_group_id;
}
