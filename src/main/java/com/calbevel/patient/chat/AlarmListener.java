/*
 * Callback that MedicineAlarmManager.notifyListeners invokes with alarm ids.
 */
package com.calbevel.patient.chat;

import java.util.ArrayList;

/**
 * 闹铃监听接口：当有闹钟触发的时候，做出响应，与顶部的通知栏不一样
 */
public interface AlarmListener {
    void onAlarmsChanged(ArrayList alarms);
}
