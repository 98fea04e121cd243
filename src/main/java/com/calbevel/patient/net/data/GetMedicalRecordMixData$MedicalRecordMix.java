package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseResponseData;

public class GetMedicalRecordMixData$MedicalRecordMix extends BaseResponseData {
        public String head;
        public String real_name;
        public String nick_name;
        public String uid;
        public int sex;
        /**
         * age starts at -1 so an absent age can be told apart from 0.
         */
        public int age = -1;
        public String bmi;
        public int body_height;
        public int body_weight;
        /**
         * dm_info and blood start as empty objects, while the other nested objects start null.
         */
        public AccountInfo$DMInfo dm_info = new AccountInfo$DMInfo();
        public AccountInfo$VisitInfo visit_info;
        public String true_real_name;
        public String patient_type;
        public GetMedicalRecordMixData$ConsultInfo consult_info;//是否可以咨询，不为空可以咨询，为空不可以咨询
        public GetFingerBloodRecordData$FingerBloodRecordDataItemDay blood = new GetFingerBloodRecordData$FingerBloodRecordDataItemDay();
        public GetMedicalRecordMixData$BloodPressure blood_pressure;
        public GetMedicalRecordMixData$MedicineSolution medicine_solution;
        public GetMedicalCaseRecordListData$MedicalCaseRecordListDataItem[] record_list;
    }
