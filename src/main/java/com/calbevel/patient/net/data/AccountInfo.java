package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseResponseData;

import java.io.Serializable;

/**
 * Serializable, so changing fields or serialVersionUID affects copies stored earlier.
 */
public class AccountInfo extends BaseResponseData
  implements Serializable
{
  private static final long serialVersionUID = 5693406200032440178L;
  public long uid;
  public String account;
  public int account_state;
  public String real_name;
  public String nick_name;
  public String wallet_balance;
  public String head;
  public String auth_info;
  public int user_type;
  /**
   * Both info objects start non-null; they become null only if parsing sets them so.
   */
  public AccountInfo$DoctorInfo doctor_info = new AccountInfo$DoctorInfo();
  public AccountInfo$PatientInfo patient_info = new AccountInfo$PatientInfo();
  public int coupons_num;
  public int follow_num;
  public int follower_num;
  public int group_num;
  public boolean is_follow;
  public boolean is_followed;
  public int tweet_num = 0;
  public int account_type;
  public AccountInfo$ConsultInfo consult_info;
  public AccountInfo$VisitInfo visit_info;
  /**
   * -1 remains when the server omits these remaining invite counts.
   */
  public int remain_invite_patient_num = -1;
  public int remain_invite_doctor_num = -1;
  public GetGroupListData$GroupDataItem[] official_group_list;
}
