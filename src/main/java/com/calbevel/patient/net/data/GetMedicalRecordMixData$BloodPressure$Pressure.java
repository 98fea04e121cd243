package com.calbevel.patient.net.data;

public class GetMedicalRecordMixData$BloodPressure$Pressure {
        public String record_id;
        public long record_time;
        public int heart_rate;
        /**
         * Readings are ints, so a missing value reads 0 rather than null.
         */
        public int high_pressure;
        public int low_pressure;
        public String remarks;
        public long edit_time;
    }
