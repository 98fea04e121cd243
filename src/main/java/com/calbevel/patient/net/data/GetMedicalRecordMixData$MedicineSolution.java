package com.calbevel.patient.net.data;

import java.io.Serializable;

public class GetMedicalRecordMixData$MedicineSolution implements Serializable{
        /**
         * record_list stays null unless set; check it before iterating.
         */
        public GetMedicalRecordMixData$MedicineSolution$Solution[] record_list;
    }
