/*
 * Periodic alarm that refreshes group info. It is throttled by the homeTime stamp shared on
 * AlarmScheduler and rearms on every tick.
 */
package com.calbevel.patient.chat;

class ServiceHeartBeat extends Alarm {
    final AlarmScheduler heartBeatManager;

    public ServiceHeartBeat(AlarmScheduler scheduler) {
        super(scheduler, "PATIENT_TIME_PENDING_INTENT_SERVICE", 600000L);
        this.heartBeatManager = scheduler;
        this.label = "ServiceHeartBeat";
    }

    @Override
    public void onAlarm() {
        // 距上次请求超过间隔时才刷新
        if(this.heartBeatManager.homeTime <= System.currentTimeMillis() - this.interval) {
            com.calbevel.common.Logger.info(this.label, "handleHeartBeat");
            // Stamped before the refresh, so any tick within the next interval skips it.
            this.heartBeatManager.homeTime = System.currentTimeMillis();
            GroupInfoManager.getInstance().refresh();
        }

        this.heartBeatManager.reschedule(this.action);
    }
}
