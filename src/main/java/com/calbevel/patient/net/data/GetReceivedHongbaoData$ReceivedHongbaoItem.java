package com.calbevel.patient.net.data;

public class GetReceivedHongbaoData$ReceivedHongbaoItem {
        public String red_id;
        /**
         * Fields the reply omits stay null, or 0 for time.
         */
        public long time;
        public String uid;
        public String real_name;
        public String title;
        public String head;
        
    }
