package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseResponseData;

public class GetReceivedHongbaoData$ReceivedHongbaoData extends BaseResponseData {
        /**
         * red_list stays null unless set; hasnext is an int flag.
         */
        public GetReceivedHongbaoData$ReceivedHongbaoItem[] red_list;
        public int total_num;
        public int hasnext;
    }
