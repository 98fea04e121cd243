package com.calbevel.patient.net.data;

public class GetMedicalCaseRecordListData$MedicalCaseRecordListDataItem {
        /**
         * record_type reads 0 when omitted, and regular stays null unless set.
         */
        public int record_type;
        public GetMedicalCaseRecordListData$MedicalCaseRecordRegularType regular;
    }
