package com.calbevel.patient.net.data;

public class GetMedicalRecordMixData$MedicineSolution$Solution {
        public String record_id;
        public long start_time;
        public String category;
        public int cycle;
        public int times;
        public String name;
        public String format;
        public String remarks;
        public long edit_time;
        /**
         * eat_span stays null unless set; each entry is one dose slot with its own time.
         */
        public GetMedicalRecordMixData$MedicineSolution$Solution$EatSpan[] eat_span;
    }
