/*
 * Account profile parsed from replies. It is Serializable, with nested doctor, patient, consult,
 * visit and service parts. Fixed serialVersionUIDs keep stored copies readable after the fields
 * change.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseResponseData;

import java.io.Serializable;
import com.calbevel.common.util.DeviceUtil;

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
   * doctor_info and patient_info start as empty objects, so they are non-null unless the parsed
   * JSON sets them to null.
   */
  public AccountInfo.DoctorInfo doctor_info = new AccountInfo.DoctorInfo();
  public AccountInfo.PatientInfo patient_info = new AccountInfo.PatientInfo();
  public int coupons_num;
  public int follow_num;
  public int follower_num;
  public int group_num;
  public boolean is_follow;
  public boolean is_followed;
  public int tweet_num = 0;
  public int account_type;
  /**
   * consult_info and visit_info have no default and stay null when the reply omits them.
   */
  public AccountInfo.ConsultInfo consult_info;
  public AccountInfo.VisitInfo visit_info;
  /**
   * Both remaining-invite counts default to -1, which marks them as not sent by the server, unlike
   * a real 0.
   */
  public int remain_invite_patient_num = -1;
  public int remain_invite_doctor_num = -1;
  public GetGroupListData.GroupDataItem[] official_group_list;

    public static class VisitInfo
      implements Serializable
    {
      private static final long serialVersionUID = 251464055616462921L;
      public int visit_state;
      public String group_id;
      public String easemob_group_id;
    }

    public static class DoctorInfo
      implements Serializable
    {
      private static final long serialVersionUID = 2786957758094723685L;
      public String hospital;
      public String department;
      public String title;
      public String field;
      public String resume;
      public int is_v = 0;

      public int is_consult = 0;
      public AccountInfo.ConsultService[] consult_service_list;
    }

    public static class ConsultInfo
      implements Serializable
    {
      private static final long serialVersionUID = 251464055616462933L;
      public String group_id;
      public String easemob_group_id;
      public int consult_state;
    }

    public static class DMInfo
      implements Serializable
    {
      private static final long serialVersionUID = 251464055616462920L;
      /**
       * Defaults to -1 so a missing type differs from any value the server sends.
       */
      public int type = -1;
      public long diagnosis_time;
    }

    public static class PatientInfo
      implements Serializable
    {
      private static final long serialVersionUID = -8506606568689644086L;
      public int sex;
      /**
       * Defaults to 1000, so an age the server omits can be told apart from a real one.
       */
      public int age = 1000;
      public String bmi;
      public AccountInfo.DMInfo dm_info = new AccountInfo.DMInfo();
      public String personal_info;
      public boolean is_vip;
      public String patient_type;
      public int body_height;
      public int body_weight;
    }

    public static class ConsultService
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
       * Returns 0.0 when DeviceUtil.isEmpty reports star empty. Otherwise it parses star, so "4.5"
       * gives 4.5f and non-numeric text throws NumberFormatException.
       */
      public float getStar()
      {
        if (DeviceUtil.isEmpty(this.star)) {
          return 0.0F;
        }
        return Float.parseFloat(this.star);
      }
    }
}
