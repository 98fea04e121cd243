package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseResponseData;

/**
 * One case record. Its images are given as a list of URLs.
 */
public class GetMedicalCaseRecordInfoData$MedicalCaseRecordInfoData extends BaseResponseData {
   public long visiting_time;
   public String hospital;
   public int record_type;
   public String[] record_url_list;
}
