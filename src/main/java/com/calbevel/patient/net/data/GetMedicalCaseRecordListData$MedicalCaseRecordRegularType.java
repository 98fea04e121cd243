package com.calbevel.patient.net.data;

public class GetMedicalCaseRecordListData$MedicalCaseRecordRegularType {
        public String record_id;
        public long visiting_time;
        public String hospital;
        /**
         * record_url is an array and stays null unless the reply sets it.
         */
        public String[] record_url;
    }
