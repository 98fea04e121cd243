/*
 * Paged request for one user's messages, filtered by message_type. It moves through pages with
 * page_flag, page_time and page_id, the same trio GetUserInfoListData documents. The reply holds
 * message_list entries of id, content and time, plus total_num and hasnext.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

public class GetMessageListData extends BaseRequestData {
    @Override
    public Class getResponseDataClass() {
        return GetMessageListData.MessageListData.class;
    }

    public String to_uid;
    public int page_flag;
    public long page_time;
    public long page_id;
    public int message_type;

    public static class MessageItemData {
            public String message_id;
            public String content;
            public long time;
        }

    public static class MessageListData extends BaseResponseData {
            public GetMessageListData.MessageItemData[] message_list;
            public int total_num;
            public int hasnext;
        }
}
