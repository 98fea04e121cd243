/*
 * Holds one medicine alarm's daily offset, its repeat cycle in days and its reminder state, and
 * works out when it should ring next. scheduleNext anchors the offset to today's midnight, advance
 * moves the base time forward by the cycle, and retry spaces out the repeat reminders. Every
 * result lands in nextTime, which the owning MedicineAlarmManager reads in scheduleAlarm to arm
 * the system alarm. Long.MAX_VALUE in nextTime marks an entry with nothing pending.
 */
package com.calbevel.patient.chat;

import android.text.format.DateFormat;

import com.calbevel.common.Logger;
import com.calbevel.patient.R;
import com.calbevel.patient.SMTApplication;

import java.util.Calendar;

/**
 * 闹铃类，单个药物的闹铃
 */
class AlarmEntry {
    final MedicineAlarmManager manager;

    public String alarmId;

    public int cycle;

    /**
     * Milliseconds after midnight; the constructor and setEatTime take seconds and multiply by
     * 1000, so 28800 becomes 28800000, eight hours.
     */
    public long eatTimeOffset;

    /**
     * Base ring time of the current cycle; advance adds cycle days to it, while retry only moves
     * nextTime, so reminders never shift the base.
     */
    public long time;

    public long nextTime;

    /**
     * Reminders already given in this cycle; retry uses it to choose a 10 or 20 minute gap and
     * advances once it reaches 3.
     */
    public int remindCount;

    public String timeText;

    public String nextTimeText;

    public AlarmEntry(MedicineAlarmManager manager, String alarmId, int cycle, long eatTime) {
        this.manager = manager;
        this.eatTimeOffset = eatTime * 1000L;
        this.alarmId = alarmId;
        this.cycle = cycle;
        // Stays at Long.MAX_VALUE until scheduleNext computes a real time.
        this.nextTime = 9223372036854775807L;
    }

    public void scheduleNext() {
        this.remindCount = 0;
        Calendar calendar = Calendar.getInstance();
        // Clears hour of day, minute, second and millisecond, leaving today's local midnight.
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        this.time = calendar.getTimeInMillis() + this.eatTimeOffset;
        // 如果闹铃时间小于当前时间，则计算出周期的下一个时间点
        if(this.time >= System.currentTimeMillis()) {
            this.nextTime = this.time;
        } else if(this.cycle != 0) {
            // Example: with cycle 2, an 08:00 offset checked at 09:00 becomes 08:00 two days
            // later.
            this.time += 86400000L * this.cycle;
            this.nextTime = this.time;
        } else {
            // A one-off alarm whose time today has already passed gets no ring at all.
            this.nextTime = 9223372036854775807L;
        }
        this.timeText = DateFormat.format(SMTApplication.getContext().getString(R.string.time_formate4), this.nextTime).toString();
        Logger.info("MedicineAlarmManager", "startAlarm : " + this.alarmId + ", " + this.timeText + ", arg time = " + this.eatTimeOffset);
        // Rearms the manager so the new nextTime takes part in the earliest-minute scan.
        this.manager.scheduleAlarm();
    }

    public void setCycle(int cycle) {
        Logger.e("MedicineAlarmManager", "this cycle: " + this.cycle + ", cycle: " + cycle);
        // 如果不是当前值，更新闹铃方案
        if(this.cycle != cycle) {
            this.cycle = cycle;
            this.scheduleNext();
        }
    }

    public void setEatTime(long eatTime) {
        Logger.e("MedicineAlarmManager", "this eat_time: " + this.eatTimeOffset + ", eat_time: " + eatTime * 1000L);
        // 如果不是当前值，更新闹铃方案
        if(this.eatTimeOffset != eatTime * 1000L) {
            this.eatTimeOffset = eatTime * 1000L;
            this.scheduleNext();
            this.remindCount = 0;
        }
    }

    /**
     * 计算下次闹铃的时间点
     */
    public void advance(boolean reschedule) {
        // A one-off alarm has no later occurrence, so it is parked at Long.MAX_VALUE with its
        // count reset.
        if(this.cycle == 0) {
            this.remindCount = 0;
            this.nextTime = 9223372036854775807L;
            this.nextTimeText = DateFormat.format(SMTApplication.getContext().getString(R.string.time_formate4), this.nextTime).toString();
        } else {
            this.time += 86400000L * this.cycle;
            this.nextTime = this.time;
            this.nextTimeText = DateFormat.format(SMTApplication.getContext().getString(R.string.time_formate4), this.nextTime).toString();
            this.remindCount = 0;
        }

        // Callers that rearm once after changing several entries pass false so the manager is not
        // rearmed for each one.
        if(reschedule) {
            this.manager.scheduleAlarm();
        }
    }

    /**
     * 推后闹铃，添加10分钟
     */
    public void snooze() {
        // retry(true) sets remindCount to 2 and nextTime to ten minutes from now; the manager is
        // then rearmed.
        this.retry(true);
        this.manager.scheduleAlarm();
    }

    /**
     * Never rearms the manager, so the caller must call scheduleAlarm. Trace with advance false:
     * count 0 becomes 1 and rings in 10 minutes, 1 becomes 2 and rings in 20 minutes, 2 becomes 3
     * and the cycle advances while still returning true, and 3 advances and returns false. A
     * snooze also returns false.
     */
    public boolean retry(boolean advance) {
        boolean ret = true;
        long curtime = System.currentTimeMillis();
        if(!advance) {
            // 闹铃最多提醒3次，间隔10分钟、20分钟
            if(this.remindCount >= 3) {
                this.advance(false);
                ret = false;
            } else {
                ++this.remindCount;
                if(this.remindCount == 1) {
                    curtime += 600000L;
                } else if(this.remindCount >= 2) {
                    curtime += 1200000L;
                }
                // 重设闹铃
                if(this.remindCount < 3) {
                    this.nextTime = curtime;
                    this.nextTimeText = DateFormat.format(SMTApplication.getContext().getString(R.string.time_formate4), this.nextTime).toString();
                } else {
                    this.advance(false);
                }
            }
        } else {
            this.remindCount = 2;
            curtime += 600000L;
            this.nextTime = curtime;
            this.nextTimeText = DateFormat.format(SMTApplication.getContext().getString(R.string.time_formate4), this.nextTime).toString();
            ret = false;
        }

        return ret;
    }

    @Override
    public String toString() {
        return "alarm_id: " + this.alarmId + ", cycle: " + this.cycle + ", eatTime: " + this.eatTimeOffset;
    }
}
