package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseResponseData;

public class GetTradeHistoryData$TradeHistoryData extends BaseResponseData {
        /**
         * trade_list stays null unless set; hasnext is an int flag.
         */
        public GetTradeHistoryData$TradeHistoryItem[] trade_list;
        public int total_num;
        public int hasnext;
    }
