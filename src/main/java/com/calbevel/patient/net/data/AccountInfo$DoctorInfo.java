package com.calbevel.patient.net.data;

import java.io.Serializable;

public class AccountInfo$DoctorInfo
  implements Serializable
{
  private static final long serialVersionUID = 2786957758094723685L;
  public String hospital;
  public String department;
  public String title;
  public String field;
  public String resume;
  /**
   * is_v and is_consult are int flags defaulting to 0. consult_service_list stays null if absent.
   */
  public int is_v = 0;

  public int is_consult = 0;
  public AccountInfo$ConsultService[] consult_service_list;
}
