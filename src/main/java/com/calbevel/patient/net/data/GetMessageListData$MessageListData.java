package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseResponseData;

public class GetMessageListData$MessageListData extends BaseResponseData {
        /**
         * message_list stays null unless set; hasnext is an int flag.
         */
        public GetMessageListData$MessageItemData[] message_list;
        public int total_num;
        public int hasnext;
    }
