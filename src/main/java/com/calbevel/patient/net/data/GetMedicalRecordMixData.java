/*
 * Request for a combined medical summary of one user, keyed by a String to_uid. Its reply,
 * MedicalRecordMix, gathers profile fields, account sub-records, consult state, blood readings,
 * blood pressure, medication plans and case records into one object. Blood pressure and medication
 * plans each wrap a record_list array of plain nested entries. The case records reuse the item
 * type of GetMedicalCaseRecordListData, so a change to that type also changes this reply.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import java.io.Serializable;
import com.calbevel.patient.net.BaseResponseData;

public class GetMedicalRecordMixData extends BaseRequestData {

    @Override
    public Class getResponseDataClass() {
        return GetMedicalRecordMixData.MedicalRecordMix.class;
    }

    public String to_uid;

    public static class MedicineSolution implements Serializable{
            public GetMedicalRecordMixData.MedicineSolution.Solution[] record_list;


        /**
         * Each Solution describes one medication entry and lists its scheduled intakes in
         * eat_span.
         */
        public static class Solution {
                public String record_id;
                public long start_time;
                public String category;
                public int cycle;
                public int times;
                public String name;
                public String format;
                public String remarks;
                public long edit_time;
                public GetMedicalRecordMixData.MedicineSolution.Solution.EatSpan[] eat_span;


            public static class EatSpan {
                    public long eat_time;
                    public int is_alarm;
                    public int eat_dose;
                    public String eat_dose_unit;
                    public String alarm_id;
                }
        }
    }

    public static class ConsultInfo implements Serializable {

            /**
             * A fixed serialVersionUID keeps the Java serialization version check stable when this
             * class is recompiled.
             */
            private static final long serialVersionUID = 251464755646462963L;
            public int consult_state;
            public String group_id;
            public String easemob_group_id;
        }

    public static class MedicalRecordMix extends BaseResponseData {
            public String head;
            public String real_name;
            public String nick_name;
            public String uid;
            public int sex;
            /**
             * Starts at -1, so a reply that never sets age leaves -1 rather than 0.
             */
            public int age = -1;
            public String bmi;
            public int body_height;
            public int body_weight;
            /**
             * dm_info and blood are built here, so they stay non-null unless the reply replaces
             * them. visit_info, consult_info, blood_pressure and medicine_solution start null.
             */
            public AccountInfo.DMInfo dm_info = new AccountInfo.DMInfo();
            public AccountInfo.VisitInfo visit_info;
            public String true_real_name;
            public String patient_type;
            public GetMedicalRecordMixData.ConsultInfo consult_info;//是否可以咨询，不为空可以咨询，为空不可以咨询
            public GetFingerBloodRecordData.FingerBloodRecordDataItemDay blood = new GetFingerBloodRecordData.FingerBloodRecordDataItemDay();
            public GetMedicalRecordMixData.BloodPressure blood_pressure;
            public GetMedicalRecordMixData.MedicineSolution medicine_solution;
            public GetMedicalCaseRecordListData.MedicalCaseRecordListDataItem[] record_list;
        }

    public static class BloodPressure implements Serializable {

            public GetMedicalRecordMixData.BloodPressure.Pressure[] record_list;


        public static class Pressure {
                public String record_id;
                public long record_time;
                public int heart_rate;
                public int high_pressure;
                public int low_pressure;
                public String remarks;
                public long edit_time;
            }
    }
}
