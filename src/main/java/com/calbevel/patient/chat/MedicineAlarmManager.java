/*
 * Owns every medicine AlarmEntry and keeps one system alarm armed for the earliest pending minute
 * among them. Entries are added or updated through setAlarm. Each entry change made through this
 * class ends in scheduleAlarm, which cancels the pending broadcast, collects the entries due at
 * the earliest minute into nextAlarms and arms that minute. The registered receiver handles the
 * broadcast, and showNotification posts the reminder using triggeredAlarmIds. snoozeAlarms,
 * cancelAlarms and removeAlarms take lists of alarm ids and rearm afterwards.
 */
package com.calbevel.patient.chat;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateFormat;

import com.calbevel.common.Logger;
import com.calbevel.patient.R;
import com.calbevel.patient.SMTApplication;
import com.calbevel.patient.activity.MedicineAlarmActivity;
import com.calbevel.patient.activity.SplashActivity;
import com.calbevel.patient.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 闹铃管理单例，管理多个闹铃
 */
public class MedicineAlarmManager {
    /**
     * Singleton, created on the first getInstance. Its constructor runs once, registering one
     * receiver for "com.calbevel.patient.alarm" on the application context.
     */
    private static MedicineAlarmManager instance = null;

    private AlarmManager alarmManager = null;

    /**
     * One broadcast PendingIntent reused for both set and cancel, so cancelling it drops whatever
     * time was armed before.
     */
    public PendingIntent alarmIntent;

    private BroadcastReceiver alarmReceiver = new MedicineAlarmReceiver(this);

    /**
     * Elements are cast to AlarmListener in notifyListeners.
     */
    private ArrayList listeners;

    /**
     * Every known entry, searched linearly by alarmId.
     */
    private ArrayList<AlarmEntry> alarms;

    /**
     * Entries due at the earliest minute. Every scheduleAlarm rebuilds this list, and
     * MedicineAlarmReceiver reads it when the alarm fires.
     */
    ArrayList<AlarmEntry> nextAlarms;

    /**
     * Ids put into the notification's intent by showNotification.
     */
    ArrayList<String> triggeredAlarmIds;

    private MedicineAlarmManager() {
        this.listeners = new ArrayList();
        this.alarms = new ArrayList();
        this.alarmManager = (AlarmManager) SMTApplication.getContext().getSystemService(Context.ALARM_SERVICE);
        // 添加监听
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("com.calbevel.patient.alarm");
        // Registered on the application context once, because the constructor runs only from the
        // first getInstance.
        SMTApplication.getContext().registerReceiver(this.alarmReceiver, filter2);
        // 闹铃触发时发出的广播
        Intent intent2 = new Intent("com.calbevel.patient.alarm");
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time, which
        // lets cancel in scheduleAlarm match it.
        this.alarmIntent = PendingIntent.getBroadcast(SMTApplication.getContext(), 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static synchronized MedicineAlarmManager getInstance() {
        if(instance == null) {
            instance = new MedicineAlarmManager();
        }

        return instance;
    }

    /**
     * 创建闹铃提示
     */
    synchronized void showNotification(AlarmEntry entry) {
        // 日志
        Logger.info("MedicineAlarmManager", "remind alarm :" + entry.alarmId + ", remindCount " + entry.remindCount + ", time = " + entry.timeText + ", next time = " + entry.nextTimeText);
        // 提示框
        NotificationManager notificationManager = (NotificationManager)SMTApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = (new NotificationCompat.Builder(SMTApplication.getContext())).setSmallIcon(SMTApplication.getContext().getApplicationInfo().icon).setWhen(System.currentTimeMillis()).setAutoCancel(true);// 点击后自动消失;
        String content =  SMTApplication.getContext().getString(R.string.alarm_push_content1);
        // Count 2 and count 3 each have their own text; any other count, including 0 and 1, uses
        // the first string.
        if(entry.remindCount == 2) {
            content = SMTApplication.getContext().getString(R.string.alarm_push_content2);
        } else if(entry.remindCount == 3) {
            content = SMTApplication.getContext().getString(R.string.alarm_push_content3);
        }
        builder.setDefaults(7);
        builder.setTicker(content);
        builder.setContentText(content);
        builder.setContentTitle(SMTApplication.getContext().getString(R.string.app_name));
        Intent intent = new Intent(SMTApplication.getContext(), SplashActivity.class);
        intent.putExtra("INTENT_TARGET", MedicineAlarmActivity.class.getName());
        // A copy, so later changes to triggeredAlarmIds do not reach an intent that has already
        // been built.
        intent.putStringArrayListExtra("intent.key.alarms", new ArrayList(this.triggeredAlarmIds));
        intent.setFlags(268435456);
        // Fixed request code and notification id 5000: a newer reminder replaces the one on screen
        // and its extras instead of adding another.
        builder.setContentIntent(PendingIntent.getActivity(SMTApplication.getContext(), 5000, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        notificationManager.notify(5000, builder.build());
    }

    /**
     * Returns the first entry whose alarmId equals the argument, or null; a null alarm_id never
     * matches.
     */
    private synchronized AlarmEntry findAlarm(String alarm_id) {
        AlarmEntry ret = null;
        Iterator it = this.alarms.iterator();

        while(it.hasNext()) {
            AlarmEntry item = (AlarmEntry)it.next();
            if(item != null && item.alarmId != null && item.alarmId.equals(alarm_id)) {
                ret = item;
                break;
            }
        }

        return ret;
    }

    /**
     * 1、找出下一次闹钟提醒的时间，
     * 2、设置闹钟，广播action：com.calbevel.patient.alarm
     */
    final synchronized void scheduleAlarm() {
        // 取消之前的
        this.alarmManager.cancel(this.alarmIntent);
        if(this.nextAlarms == null) {
            this.nextAlarms = new ArrayList();
        } else {
            this.nextAlarms.clear();
        }
        // 遍历，计算最小时间（以分钟计，初值为 Long.MAX_VALUE / 60000）
        long earliest = 153722867280912L;
        Iterator it = this.alarms.iterator();

        while(it != null && it.hasNext()) {
            AlarmEntry entry = (AlarmEntry)it.next();
            // Integer division keeps whole minutes; a parked entry at Long.MAX_VALUE yields
            // exactly the initial value, so it never lowers the minimum.
            earliest = Math.min(entry.nextTime / 60000L, earliest);
        }

        it = this.alarms.iterator();

        // 把下次提醒时间的闹铃添加到一个集合中
        while(it != null && it.hasNext()) {
            AlarmEntry entry = (AlarmEntry)it.next();
            // Example: entries due at 08:00:05 and 08:00:40 share one minute, so both go into
            // nextAlarms and ring together.
            if(entry.nextTime / 60000L == earliest) {
                this.nextAlarms.add(entry);
            }
        }

        // Nothing is armed when the list is empty or every entry is parked; in that case
        // nextAlarms holds the parked entries, because they equal the initial value.
        if(earliest != 153722867280912L) {
            Logger.info("MedicineAlarmManager", "scheduleAlarm next alarm = " + DateFormat.format(SMTApplication.getContext().getString(R.string.time_formate4), earliest * 60000L));
            // The minute is turned back into milliseconds, so the broadcast is requested at the
            // start of that minute, up to 59 seconds before an entry's exact nextTime.
            alarmManager.set(AlarmManager.RTC, earliest * 60000L, this.alarmIntent);
        }
    }

    public synchronized void disableAlarm(String alarm_id) {
        if(!Util.isEmpty(alarm_id)) {
            // An unknown id changes no entry but still rearms below.
            AlarmEntry alarm = this.findAlarm(alarm_id);
            if(alarm != null) {
                alarm.advance(false);
            }

            // 找出下次闹钟
            this.scheduleAlarm();
        }
    }

    /**
     * 添加或更新闹铃
     */
    public synchronized void setAlarm(String alarm_id, int cycle, long eat_time) {
        // A null or empty id is ignored.
        if(alarm_id != null && alarm_id.length() > 0) {
            AlarmEntry existing = this.findAlarm(alarm_id);
            if(existing != null) {
                Logger.e("MedicineAlarmManager", "existing alarm: " + existing);
                // Eat time first, then cycle; each call that sees a change runs scheduleNext and
                // rearms, so one update can rearm twice, and an update with no changes rearms not
                // at all.
                existing.setEatTime(eat_time);
                existing.setCycle(cycle);
                Logger.e("MedicineAlarmManager", "modified alarm: " + existing);
            } else {
                // 添加闹铃
                AlarmEntry entry = new AlarmEntry(this, alarm_id, cycle, eat_time);
                // Added before scheduleNext so the scan in scheduleAlarm includes the new entry.
                this.alarms.add(entry);
                Logger.e("MedicineAlarmManager", "new alarm: " + entry);
                // 安排下次闹铃
                entry.scheduleNext();
            }
        }
    }

    /**
     * 闹铃改变监听，下次有闹铃提醒时，通知监听
     */
    public void notifyListeners(ArrayList<String> alarmIds) {
        // Runs the listeners on the calling thread in list order, without taking this object's
        // lock.
        Iterator it = this.listeners.iterator();

        while(it.hasNext()) {
            AlarmListener listener = (AlarmListener)it.next();
            listener.onAlarmsChanged(alarmIds);
        }
    }

    public synchronized void snoozeAlarms(List<String> alarmIds) {
        if(alarmIds != null && alarmIds.size() > 0) {
            Iterator alarm_id_it = alarmIds.iterator();

            while(alarm_id_it.hasNext()) {
                String alarm_id = (String)alarm_id_it.next();
                AlarmEntry alarm = this.findAlarm(alarm_id);
                if(alarm != null) {
                    // Each snooze rearms the manager itself, so a list of n known ids rearms n
                    // times; unknown ids are skipped.
                    alarm.snooze();
                }
            }
        }
    }

    public synchronized void cancelAlarms(List<String> alarmIds) {
        if(alarmIds != null && alarmIds.size() > 0) {
            Iterator alarm_id_it = alarmIds.iterator();

            while(alarm_id_it.hasNext()) {
                String alarm_id = (String)alarm_id_it.next();
                AlarmEntry alarm = this.findAlarm(alarm_id);
                if(alarm != null) {
                    // advance(false) leaves rearming to the single scheduleAlarm after the loop.
                    alarm.advance(false);
                }
            }

            this.scheduleAlarm();
        }
    }

    public synchronized void removeAlarms(List<String> alarmIds) {
        if(alarmIds != null && alarmIds.size() > 0) {
            Iterator alarmIds_iterator = alarmIds.iterator();

            while(alarmIds_iterator.hasNext()) {
                String alarmId = (String)alarmIds_iterator.next();
                Iterator alarms_iterator = this.alarms.iterator();

                while(alarms_iterator.hasNext()) {
                    AlarmEntry alarm = (AlarmEntry)alarms_iterator.next();
                    if(alarm != null && alarm.alarmId != null && alarm.alarmId.equals(alarmId)) {
                        Logger.e("MedicineAlarmManager", "removed alarm: " + alarm);
                        // Advanced before removal; only the first entry with this id is removed,
                        // then the outer loop takes the next id.
                        alarm.advance(false);
                        alarms_iterator.remove();
                        break;
                    }
                }
            }

            // Rearms without the removed entries.
            this.scheduleAlarm();
        }
    }
}
