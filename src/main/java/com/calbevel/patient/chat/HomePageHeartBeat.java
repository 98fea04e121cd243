/*
 * Periodic alarm that fetches unread counts from the server, throttled by the foregroundTime stamp
 * shared on AlarmScheduler.
 */
package com.calbevel.patient.chat;

import com.calbevel.common.Logger;
import com.calbevel.patient.net.data.GetReminderData;

class HomePageHeartBeat extends Alarm {
    final AlarmScheduler heartBeatManager;

    public HomePageHeartBeat(AlarmScheduler scheduler) {
        super(scheduler, "PATIENT_TIME_PENDING_INTENT_HOME_PAGE", 30000L);
        this.heartBeatManager = scheduler;
        this.label = "HomePageHeartBeat";
    }

    @Override
    public void onAlarm() {
        // 距上次请求超过间隔时才刷新提醒数
        if(this.heartBeatManager.foregroundTime <= System.currentTimeMillis() - this.interval) {
            Logger.info(this.label, "handleHeartBeat");
            // Stamped before the request is sent, so a failed request still waits a full interval.
            this.heartBeatManager.foregroundTime = System.currentTimeMillis();
            ApiClient.getInstance().getReminderNum(new GetReminderData(), new HomePageHeartBeatListener(this));
        }
        // Rearms on every tick, whether or not a request was sent.
        this.heartBeatManager.reschedule(this.action);
    }
}
