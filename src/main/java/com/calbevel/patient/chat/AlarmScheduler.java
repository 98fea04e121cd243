/*
 * Singleton that keeps heartbeat alarms on the system AlarmManager: one foreground alarm chosen by
 * action from a map, plus one fixed service alarm held in homeAlarm. Alarms fire as broadcasts
 * caught by a receiver registered on the application context, and that receiver runs an alarm's
 * onAlarm only while the app is in the foreground. Callers arm alarms with activate and re-arm
 * them with reschedule. They stop, restart or fire both alarms together with cancelAll, clearAll,
 * restoreAll and resetAll. Every alarm is set with type 1, AlarmManager.RTC, so trigger times are
 * wall-clock milliseconds.
 */
package com.calbevel.patient.chat;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.easemob.util.EasyUtils;
import com.calbevel.patient.SMTApplication;
import com.calbevel.patient.util.Util;

import java.util.HashMap;

public class AlarmScheduler {
    private static AlarmScheduler sInstance = null;
    /**
     * Foreground alarms keyed by broadcast action; the constructor adds only the home-page
     * heartbeat, and the service alarm is kept apart in homeAlarm.
     */
    HashMap alarmsByAction = new HashMap();
    private Alarm currentAlarm;// 当前闹钟
    /**
     * Reset to 0 when a foreground alarm is activated; restoreAll adds the interval to it, so with
     * 0 the restore time falls to the current time.
     */
    long foregroundTime;// 当前闹钟激活/运行的时间
    /**
     * Same role as foregroundTime but for homeAlarm, reset to 0 in activate.
     */
    long homeTime;
    private AlarmManager alarmManager = null;
    Alarm homeAlarm;
    public static long interval = 0L;
    // 准备前台和主页面两个时钟
    private AlarmScheduler() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("PATIENT_TIME_PENDING_INTENT_HOME_PAGE");
        intentFilter.addAction("PATIENT_TIME_PENDING_INTENT_SERVICE");
        // The receiver field is already set here, because Java runs field initializers before the
        // constructor body even when the field is declared further down.
        SMTApplication.getContext().registerReceiver(receiver, intentFilter);
        this.alarmManager = (AlarmManager) SMTApplication.getContext()
                .getSystemService(Context.ALARM_SERVICE);
        Alarm homebeat = new HomePageHeartBeat(this);
        alarmsByAction.put(homebeat.action, homebeat);
        // homeAlarm holds the service heartbeat, not the home-page one, and methods compare
        // actions against it separately from the map.
        this.homeAlarm = new ServiceHeartBeat(this);
    }

    /**
     * Lazily creates the single instance; synchronized so two threads cannot both register a
     * receiver and build duplicate alarms.
     */
    public static synchronized AlarmScheduler getInstance() {
        if (sInstance == null) {
            sInstance = new AlarmScheduler();
        }
        return sInstance;
    }

    // 应用在前台时，触发广播对应的闹钟
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Util.isEmpty(action)) {
                return;// 错误广播
            }

            // Broadcasts that arrive while the app is in the background are dropped, so no onAlarm
            // runs then.
            if (EasyUtils.isAppRunningForeground(context)) {
                if (homeAlarm != null && action.equals(homeAlarm.action)) {
                    homeAlarm.onAlarm();// 调用当前闹钟逻辑
                }
                // The action is also looked up in the map, so a broadcast that matches both
                // homeAlarm and a mapped alarm runs both.
                Alarm alarm = (Alarm) alarmsByAction.get(action);
                if (alarm != null) {
                    alarm.onAlarm();
                }
            }
        }
    };

    /**
     * Re-arms one alarm a full interval from now. It checks the current foreground alarm first and
     * then homeAlarm, and ignores any other action, including a mapped action that is not current.
     * Example: an interval of 30000 sets the trigger 30 seconds after the call.
     */
    final synchronized void reschedule(String alarmAction) {
        if (Util.isEmpty(alarmAction)) {
            return;
        }
        // 如果闹钟不为空，且闹钟广播信息和新的广播信息相同，则进行闹钟更新
        if (currentAlarm != null && alarmAction != null
                && alarmAction.equals(currentAlarm.action)) {
            this.alarmManager.set(1, System.currentTimeMillis()
                            + currentAlarm.interval, currentAlarm.pendingIntent
            );
        } else if (homeAlarm != null && alarmAction != null
                && alarmAction.equals(homeAlarm.action)) {
            this.alarmManager.set(1, System.currentTimeMillis()
                    + homeAlarm.interval, homeAlarm.pendingIntent);
        }
    }

    /**
     * 激活闹钟
     *
     * @param alarmAction 闹钟的广播action
     */
    public synchronized void activate(String alarmAction) {
        if (Util.isEmpty(alarmAction)) {
            return;
        }
        // homeAlarm is set by the constructor, so it is never null here. Its old alarm is
        // cancelled before the new one is set, so only one stays pending.
        if (alarmAction.equals(homeAlarm.action)) {// 激活服务闹钟
            homeTime = 0L;
            this.alarmManager.cancel(homeAlarm.pendingIntent);
            // With no network the alarm stays cancelled and is not armed until a later call arms
            // it again.
            if (NetworkMonitor.getInstance().getStatus() != NetworkType.DISCONNECTED) {
                this.alarmManager.set(1, System.currentTimeMillis() + homeAlarm.interval, homeAlarm.pendingIntent);
            }
        } else {// 激活前台主界面闹钟
            Alarm alarm = (Alarm) alarmsByAction.get(alarmAction);
            if (alarm != null) {
                // Switching foreground alarms cancels the previous one, so at most one foreground
                // alarm is pending; activating the same alarm again just re-arms it.
                if (currentAlarm != null && currentAlarm != alarm) {
                    this.alarmManager.cancel(currentAlarm.pendingIntent);
                }
                currentAlarm = alarm;
                foregroundTime = 0L;
                if (NetworkMonitor.getInstance().getStatus() != NetworkType.DISCONNECTED) {
                    // A trigger time of 0 is already past, so AlarmManager fires the alarm at once
                    // instead of after an interval.
                    this.alarmManager.set(1, 0L, currentAlarm.pendingIntent);
                }
            }
        }
    }

    /**
     * Cancels both alarms and re-arms each at time 0, so each fires at once, whatever the network
     * state.
     */
    public synchronized void resetAll() {

        if (currentAlarm != null) {
            this.alarmManager.cancel(currentAlarm.pendingIntent);
            this.alarmManager.set(1, 0L, currentAlarm.pendingIntent);
        }

        if (homeAlarm != null) {
            this.alarmManager.cancel(homeAlarm.pendingIntent);
            this.alarmManager.set(1, 0L, homeAlarm.pendingIntent);
        }
    }

    public synchronized void cancelAlarm(String alarmAction) {
        if (Util.isEmpty(alarmAction)) {
            return;
        }

        if (currentAlarm != null && alarmAction != null
                && alarmAction.equals(currentAlarm.action)) {
            this.alarmManager.cancel(currentAlarm.pendingIntent);

            // Clearing currentAlarm makes later restoreAll and resetAll skip the foreground alarm
            // until activate sets one again; homeAlarm below is only cancelled and stays
            // available.
            currentAlarm = null;
        } else if (alarmAction != null && homeAlarm != null
                && alarmAction.equals(homeAlarm.action)) {
            this.alarmManager.cancel(homeAlarm.pendingIntent);
        }
    }

    /**
     * Re-arms both alarms at whichever is later: the last start time plus the interval, or now.
     * Example: foregroundTime 0 and interval 30000 give max(30000, now), which is now, so the
     * alarm fires immediately.
     */
    public synchronized void restoreAll() {
        if (currentAlarm != null) {
            this.alarmManager.cancel(currentAlarm.pendingIntent);

            this.alarmManager.set(
                    1,
                    Math.max(foregroundTime + currentAlarm.interval,
                            System.currentTimeMillis()),
                    currentAlarm.pendingIntent);
        }

        if (homeAlarm != null) {
            this.alarmManager.cancel(homeAlarm.pendingIntent);

            this.alarmManager.set(
                    1,
                    Math.max(homeTime + homeAlarm.interval,
                            System.currentTimeMillis()), homeAlarm.pendingIntent);
        }
    }

    /**
     * Stops both alarms but keeps currentAlarm, so restoreAll or resetAll can arm it again.
     */
    public synchronized void cancelAll() {
        if (currentAlarm != null) {
            this.alarmManager.cancel(currentAlarm.pendingIntent);
        }

        if (homeAlarm != null) {
            this.alarmManager.cancel(homeAlarm.pendingIntent);
        }
    }

    /**
     * Like cancelAll, but also forgets the foreground alarm, so only homeAlarm can be re-armed
     * afterwards.
     */
    public synchronized void clearAll() {
        if (currentAlarm != null) {
            this.alarmManager.cancel(currentAlarm.pendingIntent);

            currentAlarm = null;
        }

        if (homeAlarm != null) {
            this.alarmManager.cancel(homeAlarm.pendingIntent);
        }
    }
}
