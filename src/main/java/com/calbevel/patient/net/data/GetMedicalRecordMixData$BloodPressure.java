package com.calbevel.patient.net.data;

import java.io.Serializable;

public class GetMedicalRecordMixData$BloodPressure implements Serializable {

        /**
         * record_list stays null unless set, so check it before iterating.
         */
        public GetMedicalRecordMixData$BloodPressure$Pressure[] record_list;
    }
