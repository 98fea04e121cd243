package com.calbevel.patient.net.data;

public class GetMedicalRecordMixData$MedicineSolution$Solution$EatSpan {
        public long eat_time;
        /**
         * is_alarm is an int flag; numbers read 0 when the reply omits them.
         */
        public int is_alarm;
        public int eat_dose;
        public String eat_dose_unit;
        public String alarm_id;
    }
