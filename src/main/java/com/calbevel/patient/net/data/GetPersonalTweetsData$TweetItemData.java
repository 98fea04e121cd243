package com.calbevel.patient.net.data;

public class GetPersonalTweetsData$TweetItemData {
        /**
         * Fields the reply omits stay null, or 0 for time.
         */
        public long time;
        public String tid;
        public String title;
        public String url;
        public String cover;
        public String author;
        public String deputy;
        public String brief;
        public String author_head;
    }
