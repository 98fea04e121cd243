package com.calbevel.patient.net.data;

import java.io.Serializable;

public class AccountInfo$PatientInfo
  implements Serializable
{
  private static final long serialVersionUID = -8506606568689644086L;
  public int sex;
  /**
   * age stays 1000 if the server omits it, a value no real age reaches. bmi is kept as text.
   */
  public int age = 1000;
  public String bmi;
  public AccountInfo$DMInfo dm_info = new AccountInfo$DMInfo();
  public String personal_info;
  public boolean is_vip;
  public String patient_type;
  public int body_height;
  public int body_weight;
}
