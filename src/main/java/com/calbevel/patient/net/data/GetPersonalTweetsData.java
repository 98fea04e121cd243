package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;

public class GetPersonalTweetsData extends BaseRequestData {
    @Override
    public Class getResponseDataClass() {
        return GetPersonalTweetsData$TweetsListData.class;
    }

    public String to_uid;
    /**
     * page_id is a String here, while the message and doctor lists use a long.
     */
    public String page_id;
    public int page_flag;
    public long page_time;
}
