/*
 * Paged request for the hongbao entries a user has received, keyed by to_uid with page_time,
 * page_flag and a String page_id. The reply holds red_list items, each with red_id, time, uid,
 * real_name, title and head, plus total_num and hasnext.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

public class GetReceivedHongbaoData extends BaseRequestData {

    @Override
    public Class getResponseDataClass() {
        return GetReceivedHongbaoData.ReceivedHongbaoData.class;
    }

    public String to_uid;
    public long page_time;
    public int page_flag;
    public String page_id;

    public static class ReceivedHongbaoData extends BaseResponseData {
            public GetReceivedHongbaoData.ReceivedHongbaoItem[] red_list;
            public int total_num;
            public int hasnext;
        }

    public static class ReceivedHongbaoItem {
            public String red_id;
            public long time;
            public String uid;
            public String real_name;
            public String title;
            public String head;

        }
}
