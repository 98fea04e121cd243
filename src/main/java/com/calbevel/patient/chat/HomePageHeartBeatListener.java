/*
 * Handles the reminder-count reply. On success it copies the server's response_time into the
 * static AlarmScheduler.interval and passes every unread and pending count to AccountManager. An
 * error code or empty data leaves everything unchanged.
 */
package com.calbevel.patient.chat;

import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetReminderData;

class HomePageHeartBeatListener implements BaseRequest.BaseResponseListener {
    final HomePageHeartBeat owner;

    HomePageHeartBeatListener(HomePageHeartBeat owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(BaseRequestData requestData, int errCode, String msg, BaseResponse resp) {
        if(errCode == 0 && resp.data != null) {
            // A static field, so the new value is seen by every reader of AlarmScheduler.interval.
            AlarmScheduler.interval = ((GetReminderData.ReminderNum)resp.data).response_time;
            // The sixth argument is true only when the server's article_refresh_time is later than
            // the stored article update time.
            AccountManager.getInstance().updateCounts(((GetReminderData.ReminderNum)resp.data).unread_follower_num, ((GetReminderData.ReminderNum)resp.data).unread_dp_relation_num, ((GetReminderData.ReminderNum)resp.data).unread_notify_message_num, ((GetReminderData.ReminderNum)resp.data).unread_history_num, ((GetReminderData.ReminderNum)resp.data).unread_coupon_message_num, PreferencesManager.getInstance().getArticleUpdateTime() < ((GetReminderData.ReminderNum)resp.data).article_refresh_time, ((GetReminderData.ReminderNum)resp.data).received_redenv_num, ((GetReminderData.ReminderNum)resp.data).waiting_comment_num, ((GetReminderData.ReminderNum)resp.data).paying_order_num);
        }
    }
}
