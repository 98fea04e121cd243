package com.calbevel.net.request;

import com.android.volley.Request;
import com.calbevel.net.ApiRequest;

/**
 * A list request. The first page is asked for with page_flag 0; the next one with page_flag 2 and
 * the last item's time and id as page_time and page_id. page_num is the page size.
 */
public abstract class BaseGetRequest extends ApiRequest<BaseGetRequest.Query> {

    public static class Query {
        public int type;
        public long page_time;
        public String page_id;
        public int page_num;
        public int page_flag;

        public Query(int type, long page_time, String page_id, int page_num, int page_flag) {
            this.type = type;
            this.page_time = page_time;
            this.page_id = page_id;
            this.page_num = page_num;
            this.page_flag = page_flag;
        }
    }

    @Override
    public int method() {
        return Request.Method.GET;
    }
}
