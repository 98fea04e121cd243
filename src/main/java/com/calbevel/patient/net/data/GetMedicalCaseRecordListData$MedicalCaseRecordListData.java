package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseResponseData;

public class GetMedicalCaseRecordListData$MedicalCaseRecordListData extends BaseResponseData {
        public GetMedicalCaseRecordListData$MedicalCaseRecordListDataItem[] record_list;
        public int total_num;
        /**
         * record_list stays null unless the reply sets it; hasnext is an int flag.
         */
        public int hasnext;
    }
