package com.calbevel.patient.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calbevel.patient.activity.MedicineAlarmActivity;
import com.calbevel.patient.util.Util;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Handles one firing. Each due entry's retry decides whether it is shown. Listeners, the next
 * schedule and MedicineAlarmActivity then get copies of the shown ids, even when none were shown.
 */
class MedicineAlarmReceiver extends BroadcastReceiver {
    final MedicineAlarmManager manager;

    MedicineAlarmReceiver(MedicineAlarmManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 判断
        String action = intent.getAction();
        if(!Util.isEmpty(action) && action.equalsIgnoreCase("com.calbevel.patient.alarm")) {
            // 初始化
            if(this.manager.triggeredAlarmIds == null) {
                // Rebuilt per firing, so the ids cover only this firing.
                this.manager.triggeredAlarmIds = new ArrayList();
            } else {
                this.manager.triggeredAlarmIds.clear();
            }
            // 遍历要处理的闹钟
            Iterator it = this.manager.nextAlarms.iterator();
            // nextAlarms must already exist. scheduleAlarm creates it and is also what arms this
            // broadcast.
            while(it != null && it.hasNext()) {
                AlarmEntry entry = (AlarmEntry)it.next();
                // 设置下一个闹铃时间
                if(entry.retry(false)) {
                    // 加到集合中
                    this.manager.triggeredAlarmIds.add(entry.alarmId);
                    // 显示Notification
                    this.manager.showNotification(entry);
                }
            }
            // 通知监听
            this.manager.notifyListeners(new ArrayList(this.manager.triggeredAlarmIds));
            // 设置下一个闹钟
            this.manager.scheduleAlarm();
            // 闹铃界面
            MedicineAlarmActivity.startWithAlarms(context, new ArrayList(this.manager.triggeredAlarmIds));
        }
    }
}
