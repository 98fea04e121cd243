/*
 * Request with no fields of its own. The reply ReminderNum is a set of int counters for unread,
 * waiting and pending items, plus two long times: article_refresh_time and response_time.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

public class GetReminderData extends BaseRequestData {
    @Override
    public Class getResponseDataClass() {
        return GetReminderData.ReminderNum.class;
    }

    public static class ReminderNum extends BaseResponseData {
            public int unread_follower_num;
            public int unread_notify_message_num;
            public int received_redenv_num;
            public long article_refresh_time;
            public int unread_dp_relation_num;
            public int waiting_comment_num;
            public int unread_coupon_message_num;
            public int unread_history_num;
            public int paying_order_num;

            public long response_time;
        }
}
