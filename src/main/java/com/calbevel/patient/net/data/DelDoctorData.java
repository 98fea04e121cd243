/*
 * Removes a doctor and patient link identified by two string uids set in the constructor. The
 * reply carries only errcode and msg.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

public class DelDoctorData extends BaseRequestData
{
  public String doctor_uid;
  public String patient_uid;

  public DelDoctorData(String doctor_uid, String patient_uid)
  {
    this.doctor_uid = doctor_uid;
    this.patient_uid = patient_uid;
  }

  public Class getResponseDataClass()
  {
    return BaseResponseData.class;
  }
}
