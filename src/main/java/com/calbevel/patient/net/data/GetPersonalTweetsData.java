/*
 * Paged request for one user's tweet list, keyed by to_uid. Unlike most paged requests in this
 * package, page_id here is a String. The reply holds tweet_list entries, each with time, tid,
 * title, url, cover, author, deputy, brief and author_head, plus total_num and hasnext.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

public class GetPersonalTweetsData extends BaseRequestData {
    @Override
    public Class getResponseDataClass() {
        return GetPersonalTweetsData.TweetsListData.class;
    }

    public String to_uid;
    public String page_id;
    public int page_flag;
    public long page_time;

    public static class TweetItemData {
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

    public static class TweetsListData  extends BaseResponseData{
            public GetPersonalTweetsData.TweetItemData[] tweet_list;
            public int total_num;
            public int hasnext;
        }
}
