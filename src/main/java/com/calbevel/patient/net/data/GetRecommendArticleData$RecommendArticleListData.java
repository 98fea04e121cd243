package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseResponseData;

public class GetRecommendArticleData$RecommendArticleListData extends BaseResponseData {
        public GetRecommendArticleData$RecommendArticleItemData[] article_list;
        public int total_num;
        public int hasnext;
        /**
         * refresh_time is a long, 0 when omitted; hasnext is an int flag.
         */
        public long refresh_time;
    }
