package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseResponseData;

public class GetPersonalTweetsData$TweetsListData  extends BaseResponseData{
        /**
         * tweet_list stays null unless set; hasnext is an int flag.
         */
        public GetPersonalTweetsData$TweetItemData[] tweet_list;
        public int total_num;
        public int hasnext;
    }
