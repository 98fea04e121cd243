package com.calbevel.patient.net.data;

public class GetMessageListData$MessageItemData {
        public String message_id;
        public String content;
        /**
         * Fields the reply omits stay null, or 0 for time.
         */
        public long time;
    }
